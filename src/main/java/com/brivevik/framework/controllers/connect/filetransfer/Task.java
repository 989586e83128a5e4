package com.brivevik.framework.controllers.connect.filetransfer;

/**
 * 文件传输任务接口
 * 
 * @see BaseGetTask
 * @see StringGetTask
 * @see ObjectGetTask
 * @see FileGetTask
 */
interface Task extends Runnable{
	
}
