// Stand-in for the viewbadger library, which no registry serves: the type only, as the app uses no
// member of it.
package com.readystatesoftware.viewbadger;

public class BadgeView {
}
