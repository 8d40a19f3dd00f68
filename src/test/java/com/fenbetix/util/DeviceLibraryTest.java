package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The device library as the library panel's dialogs use it: a group and a device with a data file
 * are added, and a fresh start reads them back from the saved library.
 */
public class DeviceLibraryTest
{
    /**
     * Each test gets its own home folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * DeviceLibrary loads its library once, from the app home, so each start gets its own loader
     * (also the context loader, through which dom4j finds its factory).
     */
    private static ClassLoader start(File home) throws Exception
    {
        // Only the app, dom4j and log4j jars are given, with the platform loader as parent. These
        // classes are therefore loaded fresh instead of coming from the test's loader, and each
        // start reads the library anew.
        URL[] urls = {AppUtil.class.getProtectionDomain().getCodeSource().getLocation(),
                org.dom4j.Document.class.getProtectionDomain().getCodeSource().getLocation(),
                org.apache.log4j.Logger.class.getProtectionDomain().getCodeSource().getLocation()};
        ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
        // The app home is set on this loader's own AppUtil, not on the test's copy.
        Field appHome = loader.loadClass(AppUtil.class.getName()).getDeclaredField("appHomeDirectory");
        appHome.setAccessible(true);
        appHome.set(null, home.getAbsolutePath() + File.separator);
        // Callers put the earlier context loader back in finally.
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }

    private static Object call(Object target, String method, Object... args) throws Exception
    {
        // A Class target means a static call. The method is looked up by the exact runtime classes
        // of the arguments, so a String argument finds only a String parameter, and a null
        // argument throws.
        Class<?> type = target instanceof Class ? (Class<?>)target : target.getClass();
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++)
            types[i] = args[i].getClass();
        return type.getMethod(method, types).invoke(target instanceof Class ? null : target, args);
    }

    @Test(timeout = 30000)
    public void addedDeviceIsSavedAndReadBack() throws Exception
    {
        // Saved so the finally block can restore it.
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        File home = folder.newFolder("home");
        new File(home, "devices").mkdirs();
        File data = folder.newFile("edge.xml");
        Files.writeString(data.toPath(), "<SnmpSimulatorData/>");

        try
        {
            ClassLoader first = start(home);
            Class<?> library = first.loadClass(DeviceLibrary.class.getName());
            call(library, "addGroup", "Routers");
            // The Device is made from the same loader as the library, because the test's Device is
            // a different class there.
            Object device = first.loadClass(Device.class.getName()).getConstructor(String.class, String.class)
                    .newInstance("edge", "Routers");
            call(device, "setDisplayName", "Edge Router");
            call(device, "setDataFiles", data.getAbsolutePath());
            call(library, "addDevice", device);

            // A second start sees only what the first one saved to disk.
            Class<?> reread = start(home).loadClass(DeviceLibrary.class.getName());
            Object read = call(reread, "getDeviceByName", "edge");
            assertEquals("Edge Router", call(read, "getDisplayName"));
            assertEquals("Routers", call(read, "getGroupName"));
            // The data file was copied into the library, where the device now finds it.
            File copy = new File(home, "devices/data/edge/edge.xml");
            // Canonical paths are compared, so a difference in how the path is spelled does not
            // matter.
            assertEquals(copy.getCanonicalPath(), new File((String)call(read, "getDataFiles")).getCanonicalPath());
            assertEquals("<SnmpSimulatorData/>", Files.readString(copy.toPath()));
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    @Test(timeout = 30000)
    public void removedLastGroupStaysRemovedAfterRestart() throws Exception
    {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        File home = folder.newFolder("home");
        new File(home, "devices").mkdirs();

        try
        {
            Class<?> library = start(home).loadClass(DeviceLibrary.class.getName());
            call(library, "addGroup", "Switches");
            // The only group is removed; the restart must not bring it back.
            call(library, "removeGroup", "Switches");

            Class<?> reread = start(home).loadClass(DeviceLibrary.class.getName());
            assertFalse((Boolean)call(reread, "groupExists", "Switches"));
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(context);
        }
    }
}
