package com.ibm.license.mgmt.ui.util;

import com.ibm.license.mgmt.message.SlmMessage;
import com.ibm.ui.framework.TaskInformation;
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Inline messages of the panels: a coded message becomes a TaskInformation on the panel's
 * UserTaskManager.
 */
public class InlineMessageHelper {
	private InlineMessageHelper() {}

	/** The message: its code and parameters (there is no message catalog). */
	public static TaskInformation createTaskInformation(String code, Object[] params, Locale locale) {
		return new TaskInformation(new SlmMessage(code, params).toString());
	}

	public static void addMessagesToUserTaskManager(UserTaskManager utm, List messages) {
		for (int i = 0; i < messages.size(); i++)
			utm.addTaskInformation((TaskInformation) messages.get(i));
		removeDuplicateMessages(utm);
	}

	/** Keeps the first of equal messages. */
	public static void removeDuplicateMessages(UserTaskManager utm) {
		List all = utm.getTaskInformation();
		List kept = new ArrayList();
		for (int i = 0; i < all.size(); i++)
			if (!kept.contains(all.get(i)))
				kept.add(all.get(i));
		all.clear();
		all.addAll(kept);
	}
}
