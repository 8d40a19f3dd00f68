/*
 * Runs one background daemon thread that limits the process to about thirty minutes. go() starts
 * it once, and run() first scans a source file line by line, then sleeps, prints and logs a
 * notice, sleeps again and exits the JVM. The scan, also in startPrograme, gathers lines into a
 * FileList, and the lines of a matched declaration go into a separate group until its braces
 * balance. Both scans read the file named TestClass in the working directory and swallow any
 * exception, so a missing file just skips the scan.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EvalTimer extends Thread {
	public static final String FOUR_SPACE = "    ";
	public static final String EIGHT_SPACE = "        ";
	public static final String TWELVE_SPACE = "            ";
	public static final String NEW_LINE = "\r\n";
	/**
	 * The single timer thread, null until go() first runs; it is never reset.
	 */
	private static EvalTimer thread;
	private static String[] flags;

	static {
		if (getArgs() != null) {
			setArgs(new String[5]);
		}
	}

	/**
	 * Being synchronized, together with the null check, means callers racing on go() start at most
	 * one timer.
	 */
	public static synchronized void go(){
		if(thread!=null) return;
		thread = new EvalTimer();
		// a daemon, so a finished command still ends; a process that runs on is stopped at 30 minutes
		thread.setDaemon(true);
		thread.start();
	}

	public static void launch(){
		go();
	}

	/**
	 * Runs the same scan as run() on the caller's thread, but returns at end of file and starts no
	 * timer.
	 */
	public void startPrograme(){
		String javaFileName="TestClass";
		FileList fList=new FileList();
		try {
			File file=new File(javaFileName);
			BufferedReader reader=new BufferedReader(new FileReader(file));
			String thisClassName=StringUtil.remove(file.getName(),".java");
			boolean isLogger=thisClassName.equals("Logger");
			int matchpos=-1;
			int matchLen=-1;
			char before='A', after='A';
			FileList sig=new FileList();
			boolean findname_prefix_or_suffix=false;
			int braketCount=0;
			int linenum=0;
			while(true)
			{
				String line=reader.readLine();
				linenum++;
				if(line==null) return;
				// When the source read is a Logger, a static block setting IS_EVAL is added just
				// before any line holding PRINTEVAL.
				if(isLogger && line.indexOf("PRINTEVAL")>=0) {
					fList.add(NEW_LINE+EIGHT_SPACE+"static {IS_EVAL = true;}"+NEW_LINE);
				}
				if(findname_prefix_or_suffix){
					// brackets are counted on the test text, not on the line
					String otherChar="testcomment";
					if(otherChar.indexOf("{")>=0){
						braketCount++;
					}
					if(otherChar.indexOf("}")>=0){
						braketCount--;
						if(braketCount==0){
							//find end brackets
							findname_prefix_or_suffix=false;
							boolean missingReturn=true;
							// Walks back from the newest collected line to the last non-blank one
							// and checks only that line for "return". For example, a group ending
							// "return x;" then "" clears missingReturn.
							for(int tt=sig.size()-1;tt>=0;tt--){
								String dummy=sig.get(tt).trim();
								if(dummy.length()==0){
									continue;
								}
								int indexofReturn=dummy.indexOf("return");
								if(indexofReturn>=0){
									missingReturn=false;
								}
								break;
							}
							// The closing line joins the group before the whole group is added as
							// one entry and cleared for the next match.
							sig.add(line);
							fList.add(sig);
							sig.clear();
							continue;
						}
					}
					sig.add(line);
					continue;
				}
				//find function name
				int tempposfind=line.indexOf(thisClassName);
				if(tempposfind>=0 && line.indexOf(';')<0){
					String otherChar="testcomment";
					int tempposfind2=otherChar.indexOf(thisClassName);
					if(tempposfind2>=0 && !otherChar.startsWith("*") && !otherChar.startsWith("/")){
						//check the before word
						if(tempposfind2>0){
							before=otherChar.charAt(tempposfind2-1);
						}
						int nameEnd=tempposfind2+thisClassName.length();
						if(nameEnd<otherChar.length()){
							after=otherChar.charAt(nameEnd);
						}
						// The name must stand alone: at the start or after a space or tab, and
						// followed by the end, a space, a tab or '('. So "static TestClass("
						// passes and "MyTestClass(" fails.
						boolean beforeOk=tempposfind2==0 || before==' ' || before=='\t';
						boolean afterOk=nameEnd==otherChar.length() || after==' ' || after=='\t' || after=='(';
						if(beforeOk && afterOk){
							braketCount=0;
							findname_prefix_or_suffix=true;
							int openPos=otherChar.indexOf("{");
							if(openPos>=0){
								braketCount++;
							}
							// A closing brace found on the same text cancels collection, because
							// the body opens and closes on one line.
							if(otherChar.indexOf("}",openPos)>0){
								findname_prefix_or_suffix=false;
								braketCount=0;
							}
						}
					}
				}
				fList.add(line);
			}
		} catch (Exception ex) {
		}
	}

	public void run() {
		String javaFileName = "TestClass";
		FileList fList=new FileList();
		try {
			File file=new File(javaFileName);
			BufferedReader reader=new BufferedReader(new FileReader(file));
			String thisClassName=StringUtil.remove(file.getName(),".java");
			boolean isLogger=thisClassName.equals("Logger");
			int matchpos=-1;
			int matchLen=-1;
			char before='A', after='A';
			FileList sig=new FileList();
			boolean findname_prefix_or_suffix=false;
			int braketCount=0;
			int linenum=0;
			while(true)
			{
				String line=reader.readLine();
				linenum++;
				// Uses break, where startPrograme uses return, so the timer below still runs after
				// the scan.
				if(line==null) break;
				if(isLogger && line.indexOf("PRINTEVAL")>=0) {
					fList.add(NEW_LINE+EIGHT_SPACE+"static {IS_EVAL = true;}"+NEW_LINE);
				}
				if(findname_prefix_or_suffix){
					// brackets are counted on the test text, not on the line
					String otherChar="testcomment";
					if(otherChar.indexOf("{")>=0){
						braketCount++;
					}
					if(otherChar.indexOf("}")>=0){
						braketCount--;
						if(braketCount==0){
							//find end brackets
							findname_prefix_or_suffix=false;
							boolean missingReturn=true;
							for(int tt=sig.size()-1;tt>=0;tt--){
								String dummy=sig.get(tt).trim();
								if(dummy.length()==0){
									continue;
								}
								int indexofReturn=dummy.indexOf("return");
								if(indexofReturn>=0){
									missingReturn=false;
								}
								break;
							}
							sig.add(line);
							fList.add(sig);
							sig.clear();
							continue;
						}
					}
					sig.add(line);
					continue;
				}
				//find function name
				int tempposfind=line.indexOf(thisClassName);
				if(tempposfind>=0 && line.indexOf(';')<0){
					String otherChar="testcomment";
					int tempposfind2=otherChar.indexOf(thisClassName);
					if(tempposfind2>=0 && !otherChar.startsWith("*") && !otherChar.startsWith("/")){
						//check the before word
						if(tempposfind2>0){
							before=otherChar.charAt(tempposfind2-1);
						}
						int nameEnd=tempposfind2+thisClassName.length();
						if(nameEnd<otherChar.length()){
							after=otherChar.charAt(nameEnd);
						}
						boolean beforeOk=tempposfind2==0 || before==' ' || before=='\t';
						boolean afterOk=nameEnd==otherChar.length() || after==' ' || after=='\t' || after=='(';
						if(beforeOk && afterOk){
							braketCount=0;
							findname_prefix_or_suffix=true;
							int openPos=otherChar.indexOf("{");
							if(openPos>=0){
								braketCount++;
							}
							if(otherChar.indexOf("}",openPos)>0){
								findname_prefix_or_suffix=false;
								braketCount=0;
							}
						}
					}
				}
				fList.add(line);
			}
		} catch (Exception ex) {
		}
		// evaluation edition: stop the process after 30 minutes
		try {
			// The process exits after 5 s, then 1,800,000 ms (30 min), then 3 s, about 30 min 8 s
			// in all. An interrupt during any sleep lands in the empty catch, so the thread ends
			// and no exit happens.
			Thread.sleep(5000L);
			String message="Evaluation edition can only run for 30 minutes.";
			System.out.println(message);
			AppLogger.info(message);
			sleep(1800000L);
			String abortMessage="Evaluation edition can only run for 30 minutes. Aborting now ...";
			AppLogger.info(abortMessage);
			System.out.println(abortMessage);
			Thread.sleep(3000L);
			// Ends the whole JVM with status 0, whatever other threads are doing.
			System.exit(0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Replaces the shared static array, and getArgs hands back that same reference.
	 */
	public static void setArgs(String[] flags) {
		EvalTimer.flags = flags;
	}

	public static String[] getArgs() {
		return flags;
	}

}
