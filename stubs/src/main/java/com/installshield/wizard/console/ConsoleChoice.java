// Stand-in for the installer framework's console choice list: numbered options, the user toggles by number.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;

public class ConsoleChoice {
    private String[] options;
    private int[] selected;
    private boolean multiSelect;

    public ConsoleChoice(String[] options) {
        this.options = options;
        selected = new int[options.length];
    }

    public void setMultiSelect(boolean multiSelect) { this.multiSelect = multiSelect; }

    public void consoleInteraction(TTYDisplay display) {
        while (true) {
            for (int i = 0; i < options.length; i++) {
                display.printLine((i + 1) + ". [" + (selected[i] == 1 ? "x" : " ") + "] " + options[i]);
            }
            String answer = display.prompt("Number to select or clear, 0 when done", "0");
            try {
                int n = Integer.parseInt(answer);
                if (n == 0) {
                    return;
                }
                if (!multiSelect) {
                    selected = new int[options.length];
                }
                selected[n - 1] = 1 - selected[n - 1];
            } catch (RuntimeException e) {
                display.printLine("Type a number from 0 to " + options.length + ".");
            }
        }
    }

    /** One flag per option: 1 selected, 0 not. */
    public int[] getSelected() { return selected; }
}
