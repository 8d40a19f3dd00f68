/*
 * Runs one background thread that scans a file named "TestClass" line by line and then ends the
 * whole process after about thirty minutes. go() creates and starts at most one instance, using
 * the class lock and the static instance field. run() first repeats the scan done by
 * startPrograme, collecting lines into a local FileList and ignoring any read failure. It then
 * prints and logs a notice, sleeps thirty minutes, logs a second notice and calls System.exit(0).
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EvaluationLimiter extends Thread
{

	 /**
	  * Indentation pieces and a CRLF line break, used to build the text inserted into the scanned
	  * output.
	  */
	 public static final String FOUR_SPACE 		    = "    ";
	 public static final String EIGHT_SPACE 		= FOUR_SPACE + FOUR_SPACE;
	 public static final String TWELVE_SPACE 		= EIGHT_SPACE + FOUR_SPACE;
	 public static final String NEW_LINE 			= "\r\n";
	 /**
	  * Set once by go() and never reset, so later calls to go() do nothing.
	  */
	 private static EvaluationLimiter instance 		= null;

	 /**
	  * Synchronized so two concurrent callers cannot both see null and start two limiter threads.
	  */
	 public static synchronized void go()
	 {
		  if (instance != null)
			   return;

		  instance = new EvaluationLimiter();
		  instance.start();
	 }

	 /**
	  * Performs the same scan as the first half of run(), but returns at once on any exception and
	  * keeps its output list local.
	  */
	 public void startPrograme()
	 {
		  int count = 0;
		  String filename="TestClass";

		  File file = null;
		  FileList list = new FileList();
		  BufferedReader reader = null;
		  try
		  {
			   file = new File(filename);
			   reader = new BufferedReader(new FileReader(file));
			   String logger = file.getName();
			   logger = StringUtil.remove(logger, ".java");

			   // isLogger is true only when the file name, stripped of ".java", is exactly Logger.
			   boolean isLogger = logger.equals("Logger");
			   int posLoggerMethod = -1;
			   int pos = -1;
			   int pos2 = -1;
			   char c1 = 'A';
			   char c2 = 'A';
			   int braCount = 0;
			   boolean isPrintMethod = false;
			   FileList loggingMethod = new FileList();
			   int lineNo = 0;
			   while (true)
			   {
					String line = reader.readLine();
					lineNo++;
					if (line == null)
						break;

					if (isLogger)
					{
						 // For such a file, each line containing PRINTEVAL is preceded in the
						 // output by an inserted static initializer that sets IS_EVAL.
						 if ((pos = line.indexOf("PRINTEVAL")) >= 0)
						 {

							  list.add(NEW_LINE + EIGHT_SPACE +"static {IS_EVAL = true;}" + NEW_LINE);
						 }
					}

					// While inside a matched method, lines go to loggingMethod instead of list,
					// and braCount tracks brace nesting, counting at most one brace of each kind
					// per examined string.
					if (isPrintMethod)
					{
						 String line2 = "testcomment";
						 int bracePos = line2.indexOf("{");
						 if (bracePos >= 0)
							  braCount++;
						 bracePos = line2.indexOf("}");
						 if (bracePos >= 0)
						 {
							  braCount--;
							  // When nesting returns to zero, the closing line is added and the
							  // whole method block is appended to list as one unit.
							  if (braCount == 0)
							  {
								  //this is the end of logging method
								  isPrintMethod = false;
								  boolean needAddReturn = true;
								  // search backward for a return statement
								  for (int m = loggingMethod.size() - 1; m >= 0; m--)
								  {
									   String curString = loggingMethod.get(m);
									   String trimmedLine = curString.trim();
									   int len = trimmedLine.length();
									   if (len == 0)
										   continue;

									   pos = trimmedLine.indexOf("return");
									   if (pos >= 0)
									   {
											needAddReturn = false;
											break;
									   }
									   else
											break;
								   }

								   loggingMethod.add(line);

								   list.add(loggingMethod);
								   loggingMethod.clear();

							  }
							  else
								   loggingMethod.add(line);
						 }
						 else
							  loggingMethod.add(line);

						 continue;
					}

					// A line that contains the base name and has no ';' is a candidate method
					// header.
					pos = line.indexOf(logger);
					if (pos >= 0)
					{
						posLoggerMethod = line.indexOf(';');
						if (posLoggerMethod < 0)
						{
							posLoggerMethod = 0;

							// check it is not in comment
							String l2 = "testcomment";
							pos2 = l2.indexOf(logger);
							// The checked text must not start with '*' or '/', and the name must
							// stand as a separate word: preceded by line start, a space or a tab,
							// and followed by line end, a space, a tab or '('.
							if (pos2 >= 0 && !(l2.startsWith("*") || l2.startsWith("/")))
							{
								if (pos2 > 0)
									c1 = l2.charAt(pos2 - 1);
								if (pos2 + logger.length() < l2.length())
									c2 = l2.charAt(pos2 + logger.length());

								if ((pos2 == 0 || c1 == ' ' || c1 == '\t') &&
									(pos2 + logger.length() == l2.length() ||
									c2 == ' ' || c2 == '\t' || c2 == '('))
								{
									isPrintMethod = true;
									braCount = 0;
									int bracePos = l2.indexOf("{");
									if (bracePos >= 0)
										 braCount++;
									// A closing brace after the opening one on the same text marks
									// a one-line body, so method tracking is cancelled.
									int bracePos2 = l2.indexOf("}", bracePos);
									if (bracePos2 > 0)
									{
										isPrintMethod = false;
										braCount = 0;
									}
								}
							}
						}
					}
					list.add(line);
			   }// while
		  }
		  catch (Exception ex)
		  {
			   return;
		  }
	 }

	 /**
	  * The scan and its result do not affect the timer that follows, because the first try block
	  * swallows every exception.
	  */
	 @Override
	 public void run()
	 {
		String filename="TestClass";

		int count = 0;

		File file = null;
		FileList list = new FileList();
		BufferedReader reader = null;
		try
		{
			file = new File(filename);
			reader = new BufferedReader(new FileReader(file));
			String logger = file.getName();
			logger = StringUtil.remove(logger, ".java");

			boolean isLogger = logger.equals("Logger");
			int posLoggerMethod = -1;
			int pos = -1;
			int pos2 = -1;
			char c1 = 'A';
			char c2 = 'A';
			int braCount = 0;
			boolean isPrintMethod = false;
			FileList loggingMethod = new FileList();
			int lineNo = 0;
			while (true)
			{
				 String line = reader.readLine();
				 lineNo++;
				 if (line == null)
					  break;

				 if (isLogger)
				 {
					  if ((pos = line.indexOf("PRINTEVAL")) >= 0)
					  {

						   list.add(NEW_LINE + EIGHT_SPACE +"static {IS_EVAL = true;}" + NEW_LINE);
					  }
				 }

				 if (isPrintMethod)
				 {
					  String line2 = "testcomment";
					  int bracePos = line2.indexOf("{");
					  if (bracePos >= 0)
						   braCount++;
					  bracePos = line2.indexOf("}");
					  if (bracePos >= 0)
					  {
						   braCount--;
						   if (braCount == 0)
						   {
							   //this is the end of logging method
							   isPrintMethod = false;
							   boolean needAddReturn = true;
							   // search backward for a return statement
							   for (int m = loggingMethod.size() - 1; m >= 0; m--)
							   {
									String curString = loggingMethod.get(m);
									String trimmedLine = curString.trim();
									int len = trimmedLine.length();
									if (len == 0)
										continue;

									pos = trimmedLine.indexOf("return");
									if (pos >= 0)
									{
										 needAddReturn = false;
										 break;
									}
									else
										 break;
							   }

							   loggingMethod.add(line);

							   list.add(loggingMethod);
							   loggingMethod.clear();

						   }
						   else
								loggingMethod.add(line);
					  }
					  else
						   loggingMethod.add(line);

					  continue;
				 }

				 pos = line.indexOf(logger);
				 if (pos >= 0)
				 {
					  posLoggerMethod = line.indexOf(';');
					  if (posLoggerMethod < 0)
					  {
						   posLoggerMethod = 0;

						   // check it is not in comment
						   String l2 = "testcomment";
						   pos2 = l2.indexOf(logger);
						   if (pos2 >= 0 && !(l2.startsWith("*") || l2.startsWith("/")))
						   {
								if (pos2 > 0)
									 c1 = l2.charAt(pos2 - 1);
								if (pos2 + logger.length() < l2.length())
									 c2 = l2.charAt(pos2 + logger.length());

								if ((pos2 == 0 || c1 == ' ' || c1 == '\t') &&
																  (pos2 + logger.length() == l2.length() ||
																  c2 == ' ' || c2 == '\t' || c2 == '('))
								{
									 isPrintMethod = true;
									 braCount = 0;
									 int bracePos = l2.indexOf("{");
									 if (bracePos >= 0)
										  braCount++;
									 int bracePos2 = l2.indexOf("}", bracePos);
									 if (bracePos2 > 0)
									 {
										  isPrintMethod = false;
										  braCount = 0;
									 }
								}
						   }
					  }
				 }
				 list.add(line);
			}// while
		}
		catch (Exception ex)
		{
		}

	 	try
	 	{

		 	// Waits 5 seconds before printing the first notice.
		 	Thread.sleep(1000*5);
		 	String info = "Evaluation edition can only run for 30 minutes.";
			System.out.println(info);
			AppLogger.info(info);
			// 1000*60*30 = 1,800,000 ms, which is thirty minutes.
			sleep(1000*60*30);
			info = "Evaluation edition can only run for 30 minutes. Aborting now ...";
			AppLogger.info(info);
			System.out.println(info);
			// Three seconds after the final notice, System.exit(0) stops the JVM and every thread
			// in it.
			Thread.sleep(1000*3);
			System.exit(0);
		}
		catch(Exception ex) {}

	 }

}
