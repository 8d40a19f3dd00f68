/*
 * Plain data holder naming an export destination and listing its agent entries under schema
 * version one.
 */
package com.fenbetix.export;

import java.util.ArrayList;
import java.util.List;

public final class Destination { public int schemaVersion = 1; public String name = "lab"; public List<NotificationContent> agents = new ArrayList<NotificationContent>(); }
