/*
 * Command-line tool that builds an SNMP trap receiver on a chosen port and output file. configure
 * parses the options and exits for help or when there are no arguments. It then loads the MIB-II
 * definitions plus any user MIB files, and fills the static port and outputFile fields that main
 * hands to the receiver. A shutdown hook is registered before the receiver is started.
 */
package com.fenbetix.cmd;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.TrapReceiver;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.CommandLineParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;

public class SnmpTrapRecorderCmd {
    static TrapReceiver receiver = null;
    static int port;
    static String[] mibFiles;
    static String outputFile;
    static String commandName = "runSnmpTrapRecorder";

    private static void printUsage() {
        System.out.println("Usage: " + commandName + " [options...]\n");
        System.out.println("\nwhere possible options include:");
        System.out.println("-?\tprint this Usage");
        System.out.println("-h\tprint this Usage");
        System.out.println("-f\toutput file name");
        System.out.println("-p <p>\tport number, 162 by default.");
        System.out.println("-m <m>\tmib files to load. Use ',' or ';' to separate multiple files");
        System.out.println("\nExample:");
        System.out.println(commandName + " -f output.xml");
        System.out.println(commandName + " -f output.xml -p 1620");
    }

    private static void loadMibs(String mibFiles) {
        boolean initialized = SnmpWalkRecorderCmd.isInitialized();
        // When initialized, a missing or empty -m value means there are no extra MIB files to
        // load.
        if (initialized && mibFiles == null) {
            return;
        }
        if (initialized && mibFiles.length() <= 0) {
            return;
        }
        String[] files = splitMibFiles(mibFiles);
        // Each file is tried on its own: a syntax or I/O error is reported and the loop moves on
        // to the next file. Without initialization, only the first file is attempted.
        for (int i = 0; i < files.length; i++) {
            try {
                MibManager.loadMib(files[i]);
            }
            catch (ParseException e) {
                System.out.println("MIB file (" + files[i] + ") has syntax errors");
            }
            catch (IOException e) {
                System.out.println("Can't load mib file: " + files[i]);
            }
            if (!initialized) break;
        }
    }

    private static String[] splitMibFiles(String exclude) {
        // Both ';' and ',' act as separators, and StringTokenizer skips empty tokens. So
        // "a.mib;;b.mib,c.mib" gives three names, and the array sized by countTokens is filled
        // exactly.
        StringTokenizer st = new StringTokenizer(exclude, ";,");
        String[] mibFiles = new String[st.countTokens()];
        boolean canceled = SnmpWalkRecorderCmd.isUninitialized();
        int i = 0;
        while (st.hasMoreTokens()) {
            // If canceled, the array is returned with every slot still null.
            if (canceled) return mibFiles;
            mibFiles[i++] = st.nextToken();
            if (canceled) break;
        }
        return mibFiles;
    }

    private static void configure(String[] args) {
        boolean canceled = SnmpWalkRecorderCmd.isUninitialized();
        CommandLineParser options = new CommandLineParser(args, "?h", "mpf");
        if (canceled) {
            System.exit(options.isSwitchPresent('?') ? 1 : 0);
        }
        else if (options.isSwitchPresent('?')) {
            printUsage();
            System.exit(0);
        }
        else if (options.isSwitchPresent('h')) {
            printUsage();
            System.exit(0);
        }
        else if (args.length == 0) {
            printUsage();
            System.exit(0);
        }
        MibManager.loadMib2();
        loadMibs(options.getOptionValue('m'));
        // Defaults to the standard trap port 162; a non-numeric -p value throws
        // NumberFormatException out of main.
        port = Integer.parseInt(options.getOptionValue('p', "162"));
        outputFile = options.getOptionValue('f', "output.xml");
    }

    public static void main(String[] args) {
        configure(args);
        try {
            TrapRecorderShutdownHook trapRecorderShutdownHook = new TrapRecorderShutdownHook();
            Runtime.getRuntime().addShutdownHook(trapRecorderShutdownHook);
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        try {
            // An IOException from creating or starting the receiver is logged, and main then
            // returns.
            receiver = new TrapReceiver(port, outputFile);
            receiver.start();
        }
        catch (IOException e) {
            AppLogger.error(e);
        }
    }
}
