/*
 * Shows a list of strings in a MaxListView inside a ButtomDialogView. A tap on a row reports its
 * index in values to the listener and closes the dialog.
 */
package com.quadadex.fugu.ui.custom_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quadadex.fugu.R;

public class ListViewDialog {
	private OnChoiceClickListener choiceClickListener;
	private ButtomDialogView btdialog;
	public ListViewDialog(Context context,LayoutInflater inflater ,String[] values,final OnChoiceClickListener choiceClickListener) {
		View content=inflater.inflate(R.layout.dialog_singlechoice, null);
		MaxListView listView=(MaxListView) content.findViewById(R.id.listview);
		// Each string in values becomes one row, so the position reported on a tap is its index in
		// values.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_expandable_list_item_1,values);
		listView.setAdapter(adapter);
		this.choiceClickListener = choiceClickListener;
		
		btdialog=new ButtomDialogView(context, content, true, true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed after every tap, whether or not a listener is set.
				if(choiceClickListener != null) {
					choiceClickListener.choiceClick(position);
				}
				btdialog.dismiss();
			}
		});
	}
	public void show() {
		btdialog.show();
	}
	public interface OnChoiceClickListener{
		public void choiceClick(int position);
	}
}
