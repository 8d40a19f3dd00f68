/*
 * Adds and removes secondary IP addresses on this host's network adapter by running
 * operating-system commands, and reports which addresses are present. On Windows a script run
 * through cscript.exe both lists the adapters and rewrites one adapter's complete address list. On
 * Linux the /sbin/ifconfig output is parsed into a map from address to interface name and alias
 * number, and aliases are brought up or down one at a time. runCommand runs every command, and on
 * Linux it marks a clean run with a "Successful " prefix, which callers search for.
 * getInterfaceMap must run before addVIPs picks a new alias, because it fills aliasNumbers; a
 * static address list is cached for 3000 ms.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;

/**
 * This class is used to manage the Network Card
 * It supports windows and Linux.
 */
public class NetworkConfigManager {

	/**
	 * Lazily created shared instance, so the instance field aliasNumbers is shared by every caller
	 * of getManager.
	 */
	private static NetworkConfigManager instance = null;

	/**
	 * Every address of every interface, as loaded by getAIPList; exists appends unknown addresses
	 * to it.
	 */
	private static ArrayList<String> cachedAddresses = new ArrayList<String>();

	/**
	 * Time in milliseconds of the last reload; 0 makes the first getAIPList call reload.
	 */
	private static long cacheTimestamp = 0;

	/**
	 * Age in milliseconds after which getAIPList reloads the cached list.
	 */
	private static long cacheTimeout = 3000;

	/**
	 * Returns an instance of NetworkConfigManager.
	 */
	public static NetworkConfigManager getManager() {
		if (instance == null) {
			instance = new NetworkConfigManager();
		}
		return instance;
	}

	/**
	 * Adds a virtual IP, returns a Result
	 */
	public Result addVIP(String requiredIP) {		
		// A null or empty address counts as success and nothing is run.
		if (requiredIP == null)
			return Result.TRUE;
		if (requiredIP.length() == 0)
			return Result.TRUE;
		// When the address is unknown, exists also appends it to the cached list.
		if (exists(requiredIP))
			return Result.TRUE;
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(requiredIP);
		Result result = addVIPs(arrayList);
		// exists put the address in the cached list; the reload keeps it only if it was added
		getAIPList(true);
		return result;
	}

	/**
	 * Adds virtual IPs, returns a Result
	 *
	 */
	public Result addVIPs(ArrayList<String> vipList) {
		// A fresh result for each call: the error message and value set below must not reach
		// the shared Result.FALSE, where a later call would read them.
		Result result = new Result(Boolean.FALSE);
		if (vipList == null) {
			result.setErrorMessage("Invalid IP address");
			return result;
		}
		if (vipList.size() == 0) {
			result.setErrorMessage("Invalid IP address");
			return result;
		}
		// Every entry is checked before any command runs, so one bad entry rejects the whole list.
		for (String vip : vipList) {
			if (vip == null || !AppUtil.validIP(vip)) {
				result.setErrorMessage("Invalid IP address");
				return result;
			}
		}
		String commandStr = "";
		try {
			if (isWindows()) {
				ArrayList<String> allMasks = new ArrayList<String>();
				ArrayList<String> allIPs = new ArrayList<String>();
				String adpId = null;
				String[] dnsServers = null;
				String gateway = "";
				List<NetworkAdapter> windowsAdapters = getAdapters();
				Iterator<NetworkAdapter> itr = windowsAdapters.iterator();
				while (itr.hasNext()) {
					NetworkAdapter adapter = itr.next();
					// Only the first adapter marked local, meaning it holds the local host
					// address, is changed.
					if (adapter.isLocal()) {
						adpId = adapter.getAdpID();
						ArrayList<IpAddressMask> maskList = adapter.getIPAndMaskList();
						Iterator<IpAddressMask> ipitr = maskList.iterator();
						while (ipitr.hasNext()) {
							IpAddressMask ipMask = ipitr.next();
							String masterIP = ipMask.getIP();
							// Addresses already on the adapter are removed from the caller's own
							// list, so the caller sees only the addresses that were new.
							if (vipList.contains(masterIP)) {
								vipList.remove(masterIP);
							}
							// Existing addresses are kept because the script replaces the
							// adapter's whole address list.
							allIPs.add(ipMask.getIP());
							allMasks.add(ipMask.getMask());
						}
						gateway = adapter.getGateway();
						dnsServers = adapter.getDnsServers();
						if (dnsServers == null) {
							// With no DNS servers, the gateway becomes the only DNS server.
							dnsServers = new String[] { gateway };
						}
						break;
					}
				}
				String scriptPath = DeviceLibrary.getScriptFile();
				if (scriptPath == null) {
					result.setErrorMessage("Required script file does not exist.");
					return result;
				}
				// Every requested address was already present, so there is nothing to add.
				if (vipList.size() == 0) {
					result.setErrorMessage("IPs exist");
					return result;
				}
				Iterator<String> vipItr = vipList.iterator();
				while (vipItr.hasNext()) {
					String newIP = vipItr.next();
					allIPs.add(newIP);
					if (allMasks.size() == 0) {
						allMasks.add("255.255.255.0");
					} else {
						allMasks.add(allMasks.get(0));
					}
				}
				commandStr = buildScriptCommand(allIPs, allMasks, adpId,
						gateway, dnsServers);
				result.setValue(runCommand(commandStr));
				return result;
			} else if (isLinux()) {
				String adpId = "";
				// getIPList runs getInterfaceMap, which fills aliasNumbers; the alias choice below
				// depends on this call coming first.
				ArrayList<String> existedIPs = getIPList();
				Map<String, NumberedInterfaceInfo> map = getInterfaceMap();
				String netmask = "255.255.255.0";
				String ifname = "eth0";
				int aliasNumber = 0;
				if (map == null) {
				} else if (map.size() > 0) {
					Iterator<Entry<String, NumberedInterfaceInfo>> it = map.entrySet()
							.iterator();
					if (it.hasNext()) {
						Map.Entry<String, NumberedInterfaceInfo> entry = it.next();
						netmask = entry.getValue().getIPAndMask().getMask();
						ifname = entry.getValue().getIfname();
					}
				}
				// The next alias is one past the highest recorded alias. For example, sorted
				// aliases [-1, 0, 1, 3] give 4, and [-1], where only a primary address was seen,
				// gives 0.
				ArrayList<Integer> filedList = this.aliasNumbers;
				if (filedList != null && filedList.size() > 0)
					aliasNumber = filedList
							.get(filedList.size() - 1) + 1;
				ArrayList<String> ipFailedList = new ArrayList<String>();
				Iterator<String> itr = vipList.iterator();
				while (itr.hasNext()) {
					String newIP = itr.next();
					// Addresses already held as aliases are skipped and do not count as failures.
					if (existedIPs.contains(newIP))
						continue;
					commandStr = "/sbin/ifconfig " + ifname + ":"
							+ aliasNumber + " " + newIP + " " + "netmask"
							+ " " + netmask + " " + "up";
					adpId = runCommand(commandStr);
					// runCommand adds "Successful" only when the command wrote nothing to its
					// error stream.
					int statusInt = adpId.indexOf("Successful");
					if (statusInt < 0) {
						ipFailedList.add(newIP);
					} else {
						// The alias number moves on only after a success, so a failed address
						// leaves its number for the next address.
						aliasNumber++;
					}
				}
				int failedCount = ipFailedList.size();
				// With no failures, the value is the output of the last command run, or "" when
				// every address was skipped.
				if (failedCount <= 0) {
					result.setValue(adpId);
					return result;
				} else {
					// Failed addresses are removed from the caller's list, so it keeps the
					// addresses that were added or skipped.
					vipList.removeAll(ipFailedList);
				}
				failedCount = vipList.size();
				String error = adpId;
				// The generic message is used when any address remains; when all failed, the last
				// command's output is used instead.
				if (failedCount > 0) {
					error = "Failed to add some of them.";
				}
				result.setValue(error);
				return result;
			}
			result.setValue(runCommand(commandStr));
			return result;
		} catch (IOException e1) {
			result.setErrorMessage(e1.toString());
			AppLogger.error("IO Exception Execute Command", e1);
		}
		result.setErrorMessage("Unknow error occurrred.");
		return result;
	}

	/**
	 * Delete a VIP
	 * 
	 * @param vipList
	 *            , ip list that you want to delete.
	 * @return the command output or an error message
	 */
	public String deleteVIPs(ArrayList<String> vipList) {
		// A null or empty list returns a message instead of running anything.
		if (vipList == null) {
			return "No IP selected";
		}
		if (vipList.size() == 0) {
			return "No IP selected";
		}
		try {
			String commandStr = "";
			// On Windows, deletion rewrites the local adapter's address list without the requested
			// addresses.
			if (isWindows()) {
				List<NetworkAdapter> windowsAdapters = getAdapters();
				ArrayList<String> allMasks = new ArrayList<String>();
				ArrayList<String> allIPs = new ArrayList<String>();
				String[] dnsServers = null;
				String adpId = null;
				String gateway = "";
				Iterator<NetworkAdapter> itr = windowsAdapters.iterator();
				outerBlock:
				while (itr.hasNext()) {
					NetworkAdapter adapter = itr.next();
					if (adapter.isLocal()) {
						ArrayList<IpAddressMask> maskList = adapter
								.getIPAndMaskList();
						adpId = adapter.getAdpID();
						for (IpAddressMask ipMask : maskList) {
							String masterIP = ipMask.getIP();
							// Addresses to delete are left out, and every other address is passed
							// on to the script unchanged.
							if (vipList.contains(masterIP))
								continue;
							allIPs.add(ipMask.getIP());
							allMasks.add(ipMask.getMask());
						}
						gateway = adapter.getGateway();
						dnsServers = adapter.getDnsServers();
						if (dnsServers == null) {
							dnsServers = new String[] { gateway };
						}
						break outerBlock;
					}
				}
				// If every adapter address was requested, the list is empty and the command holds
				// only the script path.
				commandStr = buildScriptCommand(allIPs, allMasks, adpId,
						gateway, dnsServers);
			} else if (isLinux()) {
				Map<String, NumberedInterfaceInfo> map = getInterfaceMap();
				NumberedInterfaceInfo numberedEntry;
				String commandResult = "";
				ArrayList<String> ipFailedList = new ArrayList<String>();
				Iterator<String> itr = vipList.iterator();
				while (itr.hasNext()) {
					String virtualIP = itr.next();
					numberedEntry = map.get(virtualIP);
					// Addresses that ifconfig does not list are ignored rather than reported, and
					// so is the local host address, which getInterfaceMap leaves out.
					if (numberedEntry == null) {
						continue;
					}
					String ifname = numberedEntry.getIfname();
					int aliasNumber = numberedEntry.getNum();
					// Alias -1 marks an interface's primary address, which is reported as failed
					// rather than taken down.
					if (aliasNumber == -1) {
						ipFailedList.add(virtualIP);
						continue;
					}
					String command = "/sbin/ifconfig " + ifname + ":"
							+ aliasNumber + " " + virtualIP + " " + "down";
					commandResult = runCommand(command);
					int statusInt = commandResult.indexOf("Successful");
					if (statusInt < 0) {
						ipFailedList.add(virtualIP);
					}
				}
				// The result is chosen the same way as in addVIPs: the last output when nothing
				// failed, otherwise a message when any requested address remains in the caller's
				// list.
				int failedCount = ipFailedList.size();
				if (failedCount <= 0) {
					return commandResult;
				} else {
					vipList.removeAll(ipFailedList);
				}
				failedCount = vipList.size();
				String error = commandResult;
				if (failedCount > 0) {
					error = "Failed to remove some of them.";
				}
				return error;
			}
			if (commandStr == null) {
				return "Failed to remove IPs";
			}
			return runCommand(commandStr);
		} catch (IOException e2) {
			AppLogger.error("Delete VIPs Error Occurred,", e2);
		}
		return "Failed to remove IPs";
	}

	/**
	 * Runs a command and returns its output. On Linux the output is prefixed
	 * with "Successful " when nothing was written to the error stream.
	 */

	private String runCommand(String commandStr) throws IOException {
		// Runtime.exec splits the string on whitespace and runs it without a shell.
		Process process = Runtime.getRuntime().exec(commandStr);
		StringBuffer buffer = new StringBuffer();
		String lineStr;
		boolean useage = false;
		BufferedReader br = new BufferedReader(new InputStreamReader(process
				.getInputStream()));
		InputStream stderr = process.getErrorStream();
		// Standard output is read to its end before the error stream is opened; each line is
		// trimmed.
		while ((lineStr = br.readLine()) != null) {
			buffer.append(lineStr.trim()).append("\n");
		}
		br = new BufferedReader(new InputStreamReader(stderr));
		String lowerCmd;
		while ((lineStr = br.readLine()) != null) {
			lowerCmd = lineStr.trim();
			// The flag is set before the check below, so even a line that stops the loop marks the
			// run as failed.
			useage = true;
			// An error line that mentions ifconfig or "usage" ends reading and is not added to the
			// output.
			if (lowerCmd.indexOf("ifconfig") >= 0
					|| lowerCmd.toLowerCase().indexOf("usage") >= 0)
				break;
			buffer.append(lowerCmd).append("\n");
		}
		// any output on the error stream means the command failed
		if (useage) {
			return buffer.toString();
		}
		// Only Linux output gets the marker; on Windows the output is returned unchanged.
		if (isLinux()) {
			return "Successful " + buffer.toString();
		}
		return buffer.toString();
	}

	/**
	 * Get a NIC's name and its IP address
	 * 
	 * @return Map
	 */
	private Map<String, ArrayList<String>> getInterfaceAddresses() {
		// Maps each interface name to the text form of all its addresses, including loopback and
		// IPv6 addresses.
		Map<String, ArrayList<String>> retMap = new HashMap<String, ArrayList<String>>();
		Enumeration<NetworkInterface> el;
		try {
			el = NetworkInterface.getNetworkInterfaces();
			while (el.hasMoreElements()) {
				NetworkInterface ni = el.nextElement();
				ArrayList<String> ipList = new ArrayList<String>();
				// An interface with no addresses still gets an empty list.
				retMap.put(ni.getName(), ipList);
				Enumeration<InetAddress> eip = ni.getInetAddresses();
				while (eip.hasMoreElements()) {
					InetAddress address = eip.nextElement();
					ipList.add(address.getHostAddress());
				}
			}
		} catch (SocketException e) {
			// On SocketException the map holds whatever was collected before the failure.
			AppLogger.error("Socket Exception:", e);
		}
		return retMap;
	}

	/**
	 * Checks whether a ip exists.
	 * 
	 * @return if exists return true, otherwise return false
	 */
	public boolean exists(String requiredIP, ArrayList<String> IPList) {
		// Null or invalid addresses give false before the list is read; IPList itself must not be
		// null.
		if (requiredIP == null)
			return false;
		if (!AppUtil.validIP(requiredIP))
			return false;
		if (IPList.contains(requiredIP))
			return true;
		return false;
	}

	/**
	 * Checks whether a ip exists.
	 * 
	 * @return if exists return true, otherwise return false
	 */
	public boolean exists(String requiredIP) {
		// Uses the cached list, which may be up to 3000 ms old.
		ArrayList<String> IPList = getAIPList(false);
		boolean exists = exists(requiredIP, IPList);
		// The address is appended to the cached list, so a second check while addVIP adds it
		// reports it as existing; addVIP reloads the list once the add has run.
		if (!exists) {
			IPList.add(requiredIP);
		}
		return exists;
	}

	/**
	 * Alias numbers seen by getInterfaceMap, with -1 for primary addresses, sorted ascending after
	 * each scan so the last element is the highest.
	 */
	private ArrayList<Integer> aliasNumbers = new ArrayList<Integer>();

	/**
	 * Get a IP list of all interfaces .
	 * 
	 * @param refresh
	 *            , if true, the list is reloaded even when the cached list
	 *            has not expired yet.
	 * @return ArrayList filled with String type
	 */
	public ArrayList<String> getAIPList(boolean refresh) {
		long current = System.currentTimeMillis();
		long afterTimout = current - cacheTimestamp;
		// Reloads when more than cacheTimeout has passed or on request. For example, after a load
		// at t=10000, a call at 12500 returns the cached list and a call at 13001 reloads it.
		if (afterTimout > cacheTimeout || refresh) {
			// A new list is assigned rather than cleared, so a list returned earlier keeps its old
			// addresses.
			cachedAddresses = new ArrayList<String>();
			cacheTimestamp = current;
			Map<String, ArrayList<String>> allMap = getInterfaceAddresses();
			Collection<ArrayList<String>> allIps = allMap.values();
			Iterator<ArrayList<String>> subItr = allIps.iterator();
			while (subItr.hasNext()) {
				ArrayList<String> subList = subItr.next();
				cachedAddresses.addAll(subList);
			}
		}
		return cachedAddresses;
	}

	/**
	 * Get windows NIC 's list
	 */
	private List<NetworkAdapter> getAdapters() {
		ArrayList<NetworkAdapter> windowsAdapters = new ArrayList<NetworkAdapter>();
		try {
			// The local host address decides which adapter is marked local and which address goes
			// first.
			String localhost = getLocalHostAddress();
			if (isWindows()) {
				String scriptFile = DeviceLibrary.getScriptFile();
				// Run with no arguments, the script prints the adapters, separated by "@".
				String execFile = "cscript.exe //nologo " + scriptFile;
				String commandResult = runCommand(execFile);
				commandResult = commandResult.trim();
				String[] allWindowsAdapters = commandResult.split("@");
				for (String windowsAdapter : allWindowsAdapters) {
					StringTokenizer Tok = new StringTokenizer(windowsAdapter,
							"\n\r");
					ArrayList<String> attr = new ArrayList<String>();
					while (Tok.hasMoreTokens()) {
						String line = Tok.nextToken().trim();
						attr.add(line);
					}
					// A block is used only if it has exactly five non-empty lines: addresses,
					// masks, MAC, gateway and DNS servers. The addresses, masks and DNS servers
					// use "!" between values; StringTokenizer drops blank lines.
					if (attr.size() == 5) {
						String entity = attr.get(0).trim();
						String masks = attr.get(1).trim();
						String mac = attr.get(2).trim();
						String gateway = attr.get(3).trim();
						String dnsServers = attr.get(4).trim();
						NetworkAdapter networkInterface = new NetworkAdapter(
								this, mac);
						if (Arrays.asList(entity.split("!")).contains(localhost)) {
							networkInterface.setLocal(true);
						}
						String[] ips = entity.split("!");
						String[] maskArray = masks.split("!");
						for (int i = 0; i < ips.length; i++) {
							// The local host address is inserted at position 0, so it comes first
							// in the adapter's list.
							if (localhost.equals(ips[i])) {
								// A block with fewer masks than addresses throws here, and the
								// catch below logs it and keeps the adapters already collected.
								networkInterface.addIpMask(0, ips[i],
										maskArray[i]);
							} else {
								networkInterface.addIpMask(ips[i], maskArray[i]);
							}
							networkInterface.setGateway(gateway);
							networkInterface.setDnsServers(dnsServers);
						}
						// Adapters without any address are dropped.
						if (!networkInterface.isEmptyIP())
							windowsAdapters.add(networkInterface);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, including a missing script, yields the adapters collected so far,
			// possibly none.
			AppLogger.error("Exception Occurred", e);
		}
		return windowsAdapters;
	}

	/**
	 * Gets the ip address of the default route on windows, otherwise the
	 * address of the local host.
	 * 
	 * @return ip address or null value if could not find ip.
	 */
	public static String getLocalHostAddress() {
		String result = null;
		if (isWindows()) {
			result = getDefaultRouteAddress();
		} else {
			result = getLocalHostAddressFallback();
		}

		return result;
	}

	/**
	 * Returns null when the local host name cannot be resolved.
	 */
	private static String getLocalHostAddressFallback() {
		try {
			InetAddress address = InetAddress.getLocalHost();
			if (address == null)
				return null;
			return address.getHostAddress();
		} catch (UnknownHostException e) {
			AppLogger.error("unknow host exception", e);
		}
		return null;
	}

	private static String getDefaultRouteAddress() {
		try {
			Process p = Runtime.getRuntime().exec("netstat -rn");
			BufferedReader bs = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String line = bs.readLine();
			while (line != null) {
				if (line.indexOf("0.0.0.0") >= 0) {
					StringTokenizer tok = new StringTokenizer(line);
					int total = tok.countTokens();
					if (total > 3) {
						int m = 0;
						String[] values = new String[total];
						while (tok.hasMoreTokens()) {
							values[m++] = tok.nextToken();
						}
						// fourth column of the matching route line
						return values[3];
					}
				}
				line = bs.readLine();
			}
		} catch (Exception e) {
			AppLogger.error(e);
		}
		// Used when no line matches or when running netstat fails.
		return getLocalHostAddressFallback();
	}

	/**
	 * @return Returns current ip list.
	 */
	public ArrayList<IpAddressMask> getIPMaskList() {
		ArrayList<IpAddressMask> IPList = new ArrayList<IpAddressMask>();
		// On Windows, returns the first local adapter's address list, or an empty list when no
		// adapter is local.
		if (isWindows()) {
			List<NetworkAdapter> windowsAdapters = getAdapters();
			Iterator<NetworkAdapter> itr = windowsAdapters.iterator();
			while (itr.hasNext()) {
				NetworkAdapter adapter = itr.next();
				if (adapter.isLocal()) {
					return adapter.getIPAndMaskList();
				}
			}
		} else if (isLinux()) {
			// On Linux, returns one entry per address from ifconfig other than the local host
			// address, including primary addresses, unlike getIPList.
			Map<String, NumberedInterfaceInfo> map = getInterfaceMap();
			Iterator<Entry<String, NumberedInterfaceInfo>> mitr = map.entrySet()
					.iterator();
			while (mitr.hasNext()) {
				Entry<String, NumberedInterfaceInfo> entry = mitr.next();
				NumberedInterfaceInfo numberedEntry = entry.getValue();
				IPList.add(numberedEntry.getIPAndMask());
			}
		}
		return IPList;
	}

	/**
	 * @return Returns the ips of the local adapter, without the local host
	 *         address
	 */
	public ArrayList<String> getIPList() {
		ArrayList<String> IPList = new ArrayList<String>();
		String localhost = getLocalHostAddress();
		if (isWindows()) {
			List<NetworkAdapter> windowsAdapters = getAdapters();
			Iterator<NetworkAdapter> itr = windowsAdapters.iterator();
			outerBlock: while (itr.hasNext()) {
				NetworkAdapter adapter = itr.next();
				if (adapter.isLocal()) {
					ArrayList<IpAddressMask> maskList = adapter
							.getIPAndMaskList();
					for (IpAddressMask ipMask : maskList) {
						// With no local host address, every address of the adapter is returned.
						if (localhost == null) {
							IPList.add(ipMask.getIP());
						} else if (!localhost.equals(ipMask.getIP())) {
							IPList.add(ipMask.getIP());
						}
					}
					break outerBlock;
				}
			}
		} else if (isLinux()) { 
			// On Linux, only alias addresses are returned; primary addresses, which have alias -1,
			// are left out.
			Map<String, NumberedInterfaceInfo> map = getInterfaceMap();
			Iterator<NumberedInterfaceInfo> mitr = map.values().iterator();
			while (mitr.hasNext()) {
				NumberedInterfaceInfo numberedEntry = mitr.next();
				if (numberedEntry.getNum() != -1)
					IPList.add(numberedEntry.getIPAndMask().getIP());
			}
			// Removes the local host address if it is in the list; a null address matches nothing.
			IPList.remove(localhost);
		}
		return IPList;
	}

	/*
	 * Builds the script command; ips, masks and dns servers are joined with "!".
	 */
	private static String buildScriptCommand(ArrayList<String> ipList,
			ArrayList<String> maskList, String networkName, String gateway,
			String[] dns) {
		String execFile = DeviceLibrary.getScriptFile();
		StringBuffer commandStr = new StringBuffer("cscript.exe //nologo ");
		commandStr.append(execFile).append(" ");
		// With no addresses, the command is only the script path, the same form getAdapters uses
		// to list adapters.
		if (ipList != null && ipList.size() > 0) {
			String ips = "\"";
			String masks = "\"";
			int size = ipList.size();
			for (int i = 0; i < size; i++) {
				ips += ipList.get(i);
				// maskList must have at least as many entries as ipList.
				masks += maskList.get(i);
				if (i < size - 1) {
					ips += "!";
					masks += "!";
				}
			}
			ips += "\"";
			masks += "\"";
			commandStr.append(ips).append(" ").append(masks).append(" ");
			commandStr.append(networkName).append(" ").append(gateway)
					.append(" ");
			// A null or empty DNS list puts the gateway in the DNS position.
			if (dns != null) {
				int dns_Count = dns.length;
				if (dns_Count > 0) {
					for (int i = 0; i < dns.length; i++) {
						commandStr.append(dns[i]);
						if (i != dns.length - 1)
							commandStr.append("!");
					}
				} else
					commandStr.append(gateway);
			} else
				commandStr.append(gateway);
		}
		return commandStr.toString();
	}

	/**
	 * Checks the system is a windows system, return true or false.
	 * 
	 * @return true/false
	 */
	public static boolean isWindows() {
		boolean useage = false;
		// Matches any os.name that contains WINDOWS, in any case.
		String os = System.getProperty("os.name").toUpperCase();
		int indexof = os.indexOf("WINDOWS");
		if (indexof >= 0) {
			useage = true;
		}
		return useage;
	}

	/**
	 * Same test with LINUX; both tests are false on other systems, where the add and delete
	 * branches above are skipped.
	 */
	public static boolean isLinux() {
		boolean useage = false;

		String os = System.getProperty("os.name").toUpperCase();
		int indexof = os.indexOf("LINUX");
		if (indexof >= 0) {
			useage = true;
		}
		return useage;
	}

	private ArrayList<String> splitLines(String multiLines) {
		// Splits on tabs as well as newlines, and drops empty lines.
		StringTokenizer tok = new StringTokenizer(multiLines, "\t\n");
		ArrayList<String> result = new ArrayList<String>();
		while (tok.hasMoreTokens()) {
			result.add(tok.nextToken());
		}
		return result;
	}

	private Map<String, NumberedInterfaceInfo> getInterfaceMap() {
		Map<String, NumberedInterfaceInfo> numberedIpMap = new HashMap<String, NumberedInterfaceInfo>();
		// Returns an empty map on any system other than Linux.
		if (!isLinux()) {
			return numberedIpMap;
		}
		String arg = "/sbin/ifconfig";
		Process process;
		int alias = -1;
		try {
			String localIP = getLocalHostAddress();
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(arg);
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[4096];
			StringBuffer inputBuffer = new StringBuffer();
			int read;
			// Reads all of the ifconfig output with the platform's default charset before parsing
			// it.
			while ((read = is.read(buffer)) > 0) {
				inputBuffer.append(new String(buffer, 0, read));
			}
			is.close();
			ArrayList<String> lines = splitLines(inputBuffer.toString());
			BroadcastIPAndMask addressEntry;
			String ifName;
			String IP;
			String bCast;
			String mask;
			int count = lines.size();
			String line;
			for (int i = 0; i < count; i++) {
				line = lines.get(i);
				alias = -1;
				// Only lines that do not start with a space are headers; the line after each
				// header holds its address.
				if (line.startsWith(" ")) {
					continue;
				}
				int length = line.length();
				if (length <= 2) {
					continue;
				}
				int index = line.indexOf(" ");
				if (index == -1) {
					continue;
				}
				// The first word is the interface name. For example, "eth0:2" gives eth0 with
				// alias 2, while "eth0" gives alias -1.
				String header = line.substring(0, index);
				if (header.indexOf(":") > 0) {
					String[] namePart = header.split(":");
					// Headers with more than one colon, or with a non-numeric alias, are skipped.
					if (namePart.length != 2) {
						continue;
					}
					ifName = namePart[0];
					try {
						alias = Integer.valueOf(namePart[1]).intValue();
					} catch (NumberFormatException ne) {
						continue;
					}
				} else {
					header = header.trim();
					ifName = header;
				}
				if (ifName == null) {
					continue;
				}
				IP = null;
				bCast = null;
				mask = null;
				if (i + 1 < count) {
					String[] parts;
					line = lines.get(i + 1);
					line = line.replaceAll("\\s+", " ");
					line = line.replaceAll("\\s+:{1}\\s+", ":");
					parts = line.split(" ");
					ArrayList<String> attrs = new ArrayList<String>();
					for (String attr : parts) {
						int tempindex = attr.indexOf(":");
						if (tempindex < 0) {
							continue;
						}
						attrs.add(attr);
					}
					int lenOfAttr = attrs.size();
					if (lenOfAttr < 1) {
						continue;
					}
					line = attrs.get(0).toString();
					String[] ipname = line.split(":");
					if (ipname.length == 2) {
						String addrIP = ipname[1];
						if (AppUtil.validIP(addrIP)) {
							IP = ipname[1];
						}
					}
					if (lenOfAttr == 3) {
						bCast = attrs.get(1).toString().split(":")[1];
						mask = attrs.get(2).toString().split(":")[1];
					}
					addressEntry = new BroadcastIPAndMask(this, IP, mask);
					addressEntry.setBCast(bCast);
					if (IP == null) {
						continue;
					}
					// The local host address is left out of both the map and aliasNumbers.
					if (IP.equals(localIP)) {
						continue;
					}
					aliasNumbers.add(Integer.valueOf(alias));
					NumberedInterfaceInfo numberedEntry = new NumberedInterfaceInfo(this,
							ifName);
					numberedEntry.setNum(alias);
					if (addressEntry != null) {
						numberedEntry.setIPAndMask(addressEntry);
					}
					// Keyed by address, so a later interface with the same address replaces the
					// earlier one.
					numberedIpMap.put(IP, numberedEntry);
				}
			}
		} catch (IOException e) {
			AppLogger.error("Get Ip To Numbers", e);
		}
		// Sorting puts the highest alias last, which addVIPs relies on.
		Collections.sort(aliasNumbers);
		return numberedIpMap;
	}
}
