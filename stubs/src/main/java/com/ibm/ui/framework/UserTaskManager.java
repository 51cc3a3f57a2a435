// Stand-in for the console UI toolkit: the panel's manager, here only its inline messages.
package com.ibm.ui.framework;

import java.util.ArrayList;
import java.util.List;

public class UserTaskManager {
	private final List taskInformation = new ArrayList();

	public void addTaskInformation(TaskInformation info) {
		taskInformation.add(info);
	}

	public void removeAllTaskInformation() {
		taskInformation.clear();
	}

	/** The messages in the order added; the list itself, not a copy. */
	public List getTaskInformation() {
		return taskInformation;
	}

	/** Redraws a panel element: nothing is drawn in this stand-in. */
	public void refreshElement(String elementName) {
	}
}
