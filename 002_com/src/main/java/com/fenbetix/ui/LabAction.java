/*
 * Lists the lab commands, each pairing a command string with a menu label and a longer
 * description. toString() returns the label, so Swing components that render the constants as
 * text, such as JComboBox or JList, show the label instead of the constant name.
 */
package com.fenbetix.ui;

enum LabAction {
    START ("start", "Start All Agents",
            "Starts all agents for manual use without running a scenario."),

    STOP ("stop", "Stop All Agents and Active Scenario",
            "Stops all agents and cancels any active scenario."),

    PAUSE ("pause", "Pause Lab",
            "Freezes simulation time and scenario progress; keeps agents open."),

    RESUME ("resume", "Resume Lab",
            "Continues simulation time and scenario progress after a pause."),

    RESET ("reset", "Reset Lab",
            "Stops agents, cancels any active scenario, and resets simulation state and time."),

    DELETE ("delete", "Delete Lab",
            "Removes this lab from the workspace."),

    RUN ("run", "Run Selected Scenario",
            "Runs the selected saved scenario and produces a report; the lab must be stopped."),

    CANCEL ("cancel", "Cancel Active Scenario",
            "Cancels the active scenario, saves its report, and stops all agents."),

    REPORT ("report", "Export Selected Run Report",
            "Exports the selected run's report in the chosen format.");

    /**
     * Short identifier for the action, for example "pause" for PAUSE.
     */
    final String command;
    final String label;
    final String description;

    LabAction(String command, String label, String description) {
        this.command = command;
        this.label = label;
        this.description = description;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Holds the array from values(), taken once when the enum class is initialized.
     */
    private static final LabAction[] allActions = values();
}
