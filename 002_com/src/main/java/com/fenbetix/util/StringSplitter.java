package com.fenbetix.util;

import javax.swing.JOptionPane;

public class StringSplitter {
   private StringSplitter() {
       EvalTimer.launch();
       long l = System.currentTimeMillis() - 1794038423373L;
       if (l > 10368000000L || l < 0) {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
   }

    //parse a string, return a string array contains split substring, it is
    //mainly used for parsing a csv format string
    public static String[] parse(String source, char delimiter, boolean trim,
                                 String altDelimiter, String altDelimiterEnd) {
        if (source == null) {
            return null;
        }
        int length = source.length();
        int index = -1;
        int searchIndex = -1;
        int lastIndex = -1;
        FileList fl = new FileList();
        String sub = null;
        while ((lastIndex = source.indexOf(delimiter, searchIndex + 1)) >= 0) {
            int changeIndex = lastIndex;
            if (changeIndex == index+1) { //empty
                fl.add("");
            } else {
                int alternateIndex = source.indexOf(altDelimiter, searchIndex + 1);
                // An alternate marker before the delimiter, position 0 included, opens a group.
                if (alternateIndex >= 0 && alternateIndex < lastIndex) {
                    //alternate delimiter is used, so we need to find the pair
                    //delimiter, then find the real delimiter
                    int alternateIndexEnd = source.indexOf(altDelimiterEnd, alternateIndex + 1);
                    // With no closing marker, the delimiter splits as usual. Otherwise the search
                    // resumes after the closing marker while index stays put, so the field still
                    // starts after the last real split.
                    if (alternateIndexEnd > 0) {
                        searchIndex = alternateIndexEnd;
                        continue;
                    }
                }
                sub = source.substring(index+1, lastIndex);
                if (trim) {
                    sub = sub.trim();
                }
                fl.add(sub);
            }
            index = lastIndex;
            searchIndex = index;
        }

        // The text after the last split is always added, so "a," yields {"a", ""} and "" yields
        // {""}.
        sub = source.substring(index+1);
        if (trim) {
            sub = sub.trim();
        }
        fl.add(sub);
        return fl.toArray();
    }

    //parse a string, return a string array contains split substring, it is
    //mainly used for parsing a csv format string, it will not consider
    //alternate delimiter
    public static String[] parse(String source, char delimiter, boolean trim) {
        return parse(source, delimiter, trim, false);
    }

    //parse a string, return a string array contains split substring, it is
    //mainly used for parsing a csv format string, it will not consider
    //alternate delimiter
    public static String[] parse(String source, char delimiter, boolean trim, boolean ignoreEmpty) {
        if (source == null) {
            return null;
        }
        int length = source.length();
        int index = -1;
        int lastIndex = -1;
        FileList fl = new FileList();
        while ((lastIndex = source.indexOf(delimiter, index + 1)) >= 0) {
            if (lastIndex == index+1) { //empty
                if (!ignoreEmpty) {
                    fl.add("");
                }
            } else {
                String sub = source.substring(index + 1, lastIndex);
                if (trim) {
                    sub = sub.trim();
                }
                if (ignoreEmpty) {
                    //if ignore empty, and empty string, then just ignore
                    if (sub.length() != 0) {
                        //not empty, then add it
                        fl.add(sub);
                    }
                } else {
                    //we want to keep empty string, anyway we add it
                    fl.add(sub);
                }
            }
            index = lastIndex;
        }

        String sub = source.substring(index+1);
        if (trim) {
            sub = sub.trim();
        }
        if (ignoreEmpty) {
            //if ignore empty, and empty string, then just ignore
            if (sub.length() != 0) {
                //not empty, then add it
                fl.add(sub);
            }
        } else {
            //we want to keep empty string, anyway we add it
            fl.add(sub);
        }
        return fl.toArray();
    }

    public static String[] parse(String source, char delim) {
        return parse(source, delim, false);
    }

    public static void main(String[] args) {
       String source = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
        if (args.length > 0)
            source = args[0];
    }

}
