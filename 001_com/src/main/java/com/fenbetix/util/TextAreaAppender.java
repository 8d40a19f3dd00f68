/*
 * A log4j appender that shows logging events in a read-only Swing text area. Each event is
 * formatted by the layout, its stack-trace lines are added, and the text is appended on the event
 * dispatch thread through a queued AppendTask. Every constructor stores itself in a static field,
 * which getInstance returns, building a default appender with SimpleLayout if none exists yet.
 */
package com.fenbetix.util;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.spi.LoggingEvent;

public class TextAreaAppender
	extends AppenderSkeleton
{
	private JTextArea textArea = null;
	private Layout layout = null;


	private static TextAreaAppender instance = null;

	// Appends a formatted event to the text area on the event dispatch thread
	private class AppendTask implements Runnable {
		final TextAreaAppender owner;

		AppendTask(TextAreaAppender owner, LoggingEvent event) {
			this.owner = owner;
			this.event = event;
		}

		private LoggingEvent event;

		public void run() {
			// The layout and text area are read from the owner when the task runs, so a setter
			// called before then takes effect for queued events.
			String text = owner.layout.format(event);
			String [] info = event.getThrowableStrRep();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					text += info[i];

				}
			}
			owner.textArea.append(text);
		}
	}


	public TextAreaAppender()
	{
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setAutoscrolls(true);
		layout = new SimpleLayout();
		instance = this;
	}

	public TextAreaAppender(
		JTextArea textArea, Layout layout, String name)
	{
		this.layout = layout;
		this.name = name;
		this.textArea = textArea;
		this.textArea.setEditable(false);
		this.textArea.setAutoscrolls(true);
		instance = this;
	}

	public void enable()
	{
		textArea.enable();
	}

	public static synchronized TextAreaAppender getInstance()
	{
		if (instance == null)
			instance = new TextAreaAppender();
		return instance;
	}


	public JTextArea getTextArea()
	{
		return textArea;
	}

	public void setLayout(Layout layout)
	{
		this.layout = layout;
	}

	public void setTextArea(JTextArea textArea)
	{
		this.textArea = textArea;
	}

	public boolean requiresLayout()
	{
		return true;
	}

	protected void append(LoggingEvent event)
	{
		// log4j may call append from any thread, so the Swing update is deferred to the event
		// dispatch thread.
		SwingUtilities.invokeLater(new AppendTask(this, event));
	}

	public void close()
	{
	}


}
