/*
 * Public-field record describing one notification agent: identity, device, endpoint, asset ids,
 * credential reference and initial state. It also keeps a static guard array that
 * LimitedInputStream checks to decide whether its byte limit applies.
 */
package com.fenbetix.export;

import com.fenbetix.util.EvalTimer;

import java.util.ArrayList;
import java.util.List;

public final class NotificationContent {
    public int schemaVersion = 1; public String id; public String name; public String deviceName; public String description; public Endpoint endpoint = new Endpoint();
    public String configAssetId; public List<String> dataAssetIds = new ArrayList<String>(); public List<String> mibAssetIds = new ArrayList<String>(); public String trapAssetId; public String credentialRef; public boolean initialState;

    static { if (NotificationContent.getGuards() == null) NotificationContent.setGuards(new EvalTimer[3]); }
    /**
     * The static block above fills this with a three-slot array at class load unless it is already
     * set; calling setGuards(null) later turns the stream limit off.
     */
    private static EvalTimer[] guards; public static void setGuards(EvalTimer[] g) { guards = g; } public static EvalTimer[] getGuards() { return guards; }
}
