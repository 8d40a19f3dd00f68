package com.fenbetix.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A Class to process command line arguments.
 */
public class CommandLineOptions
{
    private Map options = new HashMap();
    private FileList arguments = new FileList();

    /**
     * Constructs this class with the command line arguments passed to main, a set of switches that take no options,
     * and a set of options which takes an option.
     * This constructor enables you to handle switches with or without options in the same command line.
     *
     * @param args the raw arguments as passed to main()
     * @param argswitches when present on the command line indicated by -switch switch name will be present in the HashMap.
     *                    You combine them into one string, for example, setting this argument to "ab" allows -a and -b
     *                    options on the command line.
     * @param argchoices when compared with an option, in order for the option to be valid, they must match.
     */
    public CommandLineOptions(String[] args, String argswitches, String argchoices)
    {
        parseArgs(args, argswitches, argchoices);
    }

    /**
     * Constructs this class with a set of switches that take options.
     * @param args the raw arguments as passed to main()
     * @param argchoices when compared to an option, in order for the option to be valid, they much match.
     */
    public CommandLineOptions(String[] args, String argchoices)
    {
        parseArgs(args, null, argchoices);
    }

    /**
     * Did the user indicate the argument switch on the command line?
     * @param argswitch
     * @return boolean
     */
    public boolean isSwitchPresent(char argswitch)
    {
        return options.containsKey("" + argswitch);
    }

    /**
     * Get the value the user specified for the argument switch on the command line.
     *
     * @param argswitch
     * @return null if switch did not exist or the value specified on the command line.
     */
    public String getOptionValue(char argswitch)
    {
        return getOptionValue(argswitch, null);
    }

    /**
     * Get the value the user specified for the argument switch on the command line.
     *
     * @param argswitch
     * @param defval if the switch was not specified, this value is returned.
     * @return defval if switch is not in the list, otherwise value from command line.
     */
    public String getOptionValue(char argswitch, String defval)
    {
        String opt = (String) options.get("" + argswitch);
        return opt == null ? defval : opt;
    }

    /**
     * Gets a string array representing the list of command line non-switch arguments.
     * This only applies if your application really takes file names as arguments.
     * @return String[]
     */
    public String[] getArguments()
    {
        return arguments.toArray();
    }

    private void parseArgs(String[] args, String argswitches, String argchoices)
    {
        char[] _argswitches = null;
        if (argswitches != null)
            _argswitches = argswitches.toCharArray();

        char[] _argchoices = null;
        if (argchoices != null)
            _argchoices = argchoices.toCharArray();

        for (int i = 0; i < args.length; i++)
        {
            // Empty arguments throw StringIndexOutOfBoundsException here, and a lone "-" fails on
            // the next line.
            if (args[i].charAt(0) == '-')
            {
                char option = args[i].charAt(1);

                // Switches are checked before choices, so a letter in both is taken as a switch
                // with no value.
                if (_argswitches != null)
                {
                    boolean found = false;
                    for (int k = 0; k < _argswitches.length; k++)
                    {
                        if (option == _argswitches[k])
                        {
                            // A switch is stored with an empty value, so getOptionValue returns ""
                            // rather than the default.
                            options.put("" + option, "");
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        continue;
                }

                if (_argchoices != null)
                {
                    for (int j = 0; j < _argchoices.length; j++)
                    {
                        if (option == _argchoices[j])
                        {
                            // Consumes the next argument as the value; a choice given last throws
                            // ArrayIndexOutOfBoundsException.
                            options.put("" + option, args[++i]);
                            break;
                        }
                    }
                }
            }
            else
                arguments.add(args[i]);
        }
    }
}
