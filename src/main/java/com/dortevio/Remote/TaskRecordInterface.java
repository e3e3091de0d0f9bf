/*
 * Declares the storage hooks that save, remove and load task records as string-field arrays.
 */
package com.dortevio.Remote;

import java.util.ArrayList;

abstract class TaskRecordInterface {
	protected abstract void saveTaskData(String []filedsList);
	protected abstract void removeTaskData(String keyFiled);
	protected abstract ArrayList<String[]> loadTaskDataList(int capacity);
}
