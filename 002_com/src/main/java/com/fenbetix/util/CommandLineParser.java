/*
 * Splits a command-line array into single-letter options and plain arguments, keyed by the
 * character after a leading dash. Both constructors parse first and then run a time check that can
 * end the process. Callers then query switches, option values and the leftover arguments.
 */
package com.fenbetix.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class CommandLineParser {
  /**
   * Keys are one-character strings: a switch maps to the empty string, a value option to the
   * argument after it, and a repeated letter keeps its last value.
   */
  private Map options = new HashMap();
  private FileList arguments = new FileList();


  /**解析命令行参数
   */
  public CommandLineParser(String[] argv, String sl, String ll) {
    parseArguments(argv, sl, ll);
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // Ends the program with an error dialog when the clock is before the fixed reference instant
    // or more than the fixed span past it.
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**解析命令行参数
   */
  public CommandLineParser(String[] argv, String sl) {
    // With no switch list, every letter in sl takes a value.
    parseArguments(argv, null, sl);
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }


  /**判断开关是否存在
   */
  public boolean isSwitchPresent(char c) {
    return options.containsKey(c + "");
  }

  /**获取选项的值
   */
  public String getOptionValue(char c) {
    return getOptionValue(c, null);
  }


  /**获取选项的值，不存在时返回默认值
   */
  public String getOptionValue(char c, String def) {
    // A present switch yields the empty string here, not def.
    String ret = ((String) options.get(c + ""));
    if (ret == null) {
      ret = def;
    }


    return ret;
  }



  /**获取参数
   */
  public String[] getArguments() {
    return arguments.toArray();
  }


  /**解析参数
   * sl 为不带值的开关，ll 为后面跟值的选项
   */
  private void parseArguments(String[] argv, String sl, String ll) {
    char s[] = sl != null ? sl.toCharArray():null;
    char l[] = ll != null ? ll.toCharArray():null;

    // Example with sl "v" and ll "o": {"-v", "-o", "out", "a.mib"} gives v="", o="out" and
    // arguments [a.mib]. Only the second character is read, so "-vx" counts as v.
    for (int i = 0; i < argv.length; i++) {
      char c = argv[i].charAt(0);
      if (c == '-') {
        c = argv[i].charAt(1);
        boolean found = false;
        if (s != null) {
          for (int j = 0; j < s.length; j++) {
            // Switches are matched first, so a letter in both lists never consumes the next
            // argument.
            if (c == s[j]) {
              found = true;
              options.put(c+"", "");
              break;
            }
          }
        }


        // 未识别的开关被忽略
        if (!found) {
          if (l != null) {
            for (int j = 0; j < l.length; j++) {
              if (c == l[j]) {
                i++;
                options.put(c+"", argv[i]);
                break;
              }
            }
          }
        }
      } else {
        arguments.add(argv[i]);
      }
    }
  }
}
