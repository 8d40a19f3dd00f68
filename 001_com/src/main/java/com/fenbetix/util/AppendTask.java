/*
 * Formats one log4j event with the appender's layout and appends the text to the appender's text
 * area, then moves the caret to the end of the document so the newest line stays visible.
 */
package com.fenbetix.util;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

class AppendTask implements Runnable {

    private final LoggingEvent event;
    private final TextAreaAppender logPane;

    AppendTask(TextAreaAppender logPane, LoggingEvent event) {
        this.logPane = logPane;
        this.event = event;
    }

    public void run() {
        StringBuffer sb = new StringBuffer(TextAreaAppender.layoutOf(logPane).format(event));
        // When the layout leaves throwables out of its output, the stack-trace lines are added
        // here, one per line, after the formatted message.
        if (TextAreaAppender.layoutOf(logPane).ignoresThrowable()) {
            String[] s = event.getThrowableStrRep();
            if (s != null) {
                int len = s.length;
                for(int i=0; i<len; i++) {
                    sb.append(s[i]);
                    sb.append(Layout.LINE_SEP);
                }
            }
        }
        TextAreaAppender.textAreaOf(logPane).append(sb.toString());
        TextAreaAppender.textAreaOf(logPane).setCaretPosition(TextAreaAppender.textAreaOf(logPane).getDocument().getLength());
    }

}
