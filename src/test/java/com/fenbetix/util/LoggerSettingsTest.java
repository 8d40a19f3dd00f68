/*
 * Checks, for both AppLogger and Logger, that logging keeps working when the config lacks some
 * stream keys, gives two levels the same file, or points a stream into a folder that does not
 * exist. Both classes are driven by reflection through the same static methods. Each pass writes a
 * config, reloads it, logs, and checks the shared file and the reported stream names. It then puts
 * back stdout/stderr streams and the earlier level, and removes what it created.
 */
package com.fenbetix.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The Logger.prop settings that the programs (AppLogger) and the generated agents (Logger) read at
 * their start.
 */
public class LoggerSettingsTest
{
    /**
     * Invokes the first public method whose name and argument count match and whose parameter
     * types accept each argument, passing a null receiver, so only static methods work; for
     * example, setLevel with an Integer matches setLevel(int).
     */
    static Object call(Class<?> logger, String name, Object... args) throws Exception
    {
        search: for (java.lang.reflect.Method m : logger.getMethods())
        {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length)
                continue;
            for (int i = 0; i < args.length; i++)
            {
                Class<?> type = m.getParameterTypes()[i];
                // Maps int and boolean parameters to their wrapper classes, because the varargs
                // hold boxed values and int.class.isInstance is false for any object.
                if (!(type == int.class ? Integer.class : type == boolean.class ? Boolean.class : type).isInstance(args[i]))
                    continue search;
            }
            return m.invoke(null, args);
        }
        throw new NoSuchMethodException(name);
    }

    @Test(timeout = 30000)
    public void missingSharedAndUnopenableStreamsKeepEveryLevelLogging() throws Exception
    {
        Path dir = Files.createTempDirectory("logs");
        // Turns backslashes into slashes so the path written into the key=value config text has
        // none.
        String shared = dir.resolve("all.log").toString().replace('\\', '/');
        for (Class<?> logger : new Class<?>[] { AppLogger.class, Logger.class })
        {
            File config = new File((String) logger.getField("LOGGER_CONFIG_FILE").get(null));
            // mkdirs is true only if it created the folder, and only then does the cleanup delete
            // it.
            boolean madeDir = config.getParentFile().mkdirs();
            // Saved so the cleanup can restore the level after the config reload.
            int level = (Integer) call(logger, "getLevelInt");
            try
            {
                // no debug_stream and fatal_stream keys; info and error share a file; warn's folder is missing
                Files.writeString(config.toPath(), "level=info\ninfo_stream=" + shared + "\nerror_stream=" + shared
                    + "\nwarn_stream=" + dir.resolve("missing/warn.log").toString().replace('\\', '/') + "\n");
                call(logger, "updateLoggerConfig");
                call(logger, "info", "first " + logger.getSimpleName());
                call(logger, "error", "second " + logger.getSimpleName());
                call(logger, "warn", "third " + logger.getSimpleName());
                String log = Files.readString(Path.of(shared));
                assertTrue(log, log.contains("first " + logger.getSimpleName()) && log.contains("second " + logger.getSimpleName()));
                assertEquals("FileOutputStream", call(logger, "getOutputStreamAsString", "INFO"));
                // The missing folder makes WARN report stderr, while INFO reports its file.
                assertEquals("stderr", call(logger, "getOutputStreamAsString", "WARN"));
                assertEquals("FileOutputStream", call(logger, "getOutputStreamAsString", "NONE"));
                // the log4j adapter is not on the class path: the streams stay in use
                call(logger, "setUseLog4j", true);
                call(logger, "error", "fourth " + logger.getSimpleName());
                assertTrue(Files.readString(Path.of(shared)).contains("fourth " + logger.getSimpleName()));
            }
            finally
            {
                call(logger, "setUseLog4j", false);
                // The config is rewritten and reloaded before it is deleted, so the class keeps
                // stdout/stderr streams for later tests.
                Files.writeString(config.toPath(), "level=error\ninfo_stream=stdout\ndebug_stream=stdout\nwarn_stream=stdout\n"
                    + "error_stream=stderr\nfatal_stream=stderr\n");
                call(logger, "updateLoggerConfig");
                call(logger, "setLevel", level);
                Files.delete(config.toPath());
                if (madeDir)
                    Files.delete(config.toPath().getParent());
            }
        }
    }
}
