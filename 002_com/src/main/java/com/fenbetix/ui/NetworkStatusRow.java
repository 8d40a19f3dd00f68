/*
 * Holds one network's name and its total, started, paused, stopped and errored simulator counts,
 * and exposes them as strings by column index for a table row. Counts stay 0 until their setters
 * run.
 */
package com.fenbetix.ui;

/**
 * One row of per-network simulator counts.
 */
public class NetworkStatusRow {
    final StatusPanel model;
    private String networkName;
    private int totalNums;
    private int started;
    private int paused;
    private int stopped;
    private int errored;

    public NetworkStatusRow(StatusPanel model, String networkName) {
        super();
        this.model = model;
        this.networkName = networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public void setStarted(int started) {
        this.started = started;
    }

    public void setPaused(int paused) {
        this.paused = paused;
    }

    public void setStopped(int stopped) {
        this.stopped = stopped;
    }

    public void setErrored(int errored) {
        this.errored = errored;
    }

    /**
     * Maps column 0 to the name and columns 1 to 5 to the counts in declaration order, so with
     * paused set to 4, get(3) returns "4". Any other index returns null.
     */
    public String get(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return networkName;
            case 1:
                return String.valueOf(totalNums);
            case 2:
                return String.valueOf(started);
            case 3:
                return String.valueOf(paused);
            case 4:
                return String.valueOf(stopped);
            case 5:
                return String.valueOf(errored);
            default:
                return null;
        }
    }
}
