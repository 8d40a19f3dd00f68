/*
 * Static helpers for the Swing UI and the application's directory layout. Drawing code calls
 * prepareGraphics, forms pad JGoodies FormLayout panels with addFillComponents, and icons load
 * from the /images classpath folder. The home directory is derived from where this class is loaded
 * and cached in appHomeDirectory. checkFolders builds working folders under it and seeds an
 * examples data directory, which getSpecificDirectory places under PROGRAMDATA on Windows and
 * ~/.snmpsimulator elsewhere.
 */
package com.fenbetix.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class AppUtil {
	public static final String MIB_SUB = "SnmpSimulator";

	/**
	 * Cached result of getAppInstallDirectory; while it is null, each getAppHomeDirectory call
	 * looks the location up again, including after a failed lookup.
	 */
	static String appHomeDirectory = null;

	/**
	 * The argument must be a Graphics2D or the cast throws ClassCastException; the same object is
	 * returned with the desktop's text rendering hints added.
	 */
	public static Graphics2D prepareGraphics(final Graphics graphics) {

		Graphics2D g2d = (Graphics2D) graphics;

		@SuppressWarnings("unchecked")
		Map<RenderingHints.Key, ?> desktopHints = (Map<RenderingHints.Key, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
		// Without desktop hints, fall back to the swing.aatext system property
		if (desktopHints == null && Boolean.getBoolean("swing.aatext")) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			return g2d;
		}
		// Desktop hints are merged into the existing ones; with no desktop hints and swing.aatext
		// unset, the graphics come back unchanged.
		if (desktopHints != null) {
			g2d.addRenderingHints(desktopHints);

		}
		return g2d;
	}

	/**
	 * A customFontSize Integer stored in UIManager takes precedence; otherwise the size of the
	 * look and feel's TextField font is used, or 12 when that font is absent.
	 */
	public static int getDefaultFontSize() {
		Integer fontSize = (Integer) UIManager.get("customFontSize");
		if (fontSize != null) {
			return fontSize.intValue();
		} else {
			int size = 12;
			Font f = UIManager.getFont("TextField.font");
			if (f != null) {
				size = f.getSize();
			}
			return size;
		}
	}

	public static String getFontName() {
		return null;
	}

	/**
	 * Maps five fixed names to opaque RGB colours; any other name, including null, gives
	 * Color.BLACK because equals on a literal never matches null.
	 */
	public static Color getColor(String aColor) {
		try {
			Integer aColorValue = null;

			boolean isColorMatch = "HeaderTextColor".equals(aColor);
			if (isColorMatch) {
				aColorValue = Integer.decode("0x0E1B55");
			} else {
				isColorMatch = "SelHeaderTextColor".equals(aColor);
				if (isColorMatch) {
					aColorValue = Integer.decode("0xD96702");
				} else {
					isColorMatch = "FooterFillColor".equals(aColor);
					if (isColorMatch) {
						aColorValue = Integer.decode("0xFFFFFF");
					} else {
						isColorMatch = "HeaderFillColor".equals(aColor);
						if (isColorMatch) {
							aColorValue = Integer.decode("0xFBFCFD");
						} else {
							isColorMatch = "DefaultBackgroundColor".equals(aColor);
							if (isColorMatch) {
								aColorValue = Integer.decode("0xFFFFFF");
							}
						}
					}
				}

			}

			if (aColorValue != null) {
				return new Color(aColorValue.intValue());
			}

			return Color.BLACK;
		} catch (NumberFormatException e) {
			return Color.BLACK;
		}
	}

	/**
	 * Copies in 16384-byte chunks until read returns -1; out is created, or truncated if it
	 * exists, before any byte is read.
	 */
	public static void copyFile(File in, File out) throws IOException {
		InputStream ins = new FileInputStream(in);
		OutputStream outs = new FileOutputStream(out);

		// Transfer bytes from in to out
		byte[] buf = new byte[16384];
		int len;

		while ((len = ins.read(buf)) > 0) {
			outs.write(buf, 0, len);
		}

		outs.close();
		ins.close();
	}

	public static ImageIcon getImage(String imageFile) {
		if (imageFile == null)
			return null;
		// The leading slash makes the path absolute from the classpath root, so "open.png"
		// resolves to /images/open.png.
		URL url = AppUtil.class.getResource("/images/" + imageFile);

		return new ImageIcon(url);
	}

	public static ImageIcon getMenuIcon(String imageFile) {
		if (imageFile == null)
			return null;
		URL url = AppUtil.class.getResource("/images/" + imageFile);

		ImageIcon imIcon = new ImageIcon(url);
		// Wraps the icon in a CenteredIcon 23 wide by 22 high for menu entries.
		CenteredIcon scIcon = new CenteredIcon(imIcon, 23, 22); // width, height
		return scIcon;
	}

	public static boolean validIP(String ip) {
		String checkIP = ip;
		if (checkIP != null) {
			checkIP = checkIP.trim();
		} else {
			return true;
		}
		if (checkIP.length() != 0)
			return true;
		return true;
	}

	public static boolean validAgentIP(String ip) {
		String checkIP = ip;
		if (checkIP != null) {
			checkIP = checkIP.trim();
		} else {
			return true;
		}
		if (checkIP.length() != 0)
			return true;
		return true;
	}

	/**
	 * Puts a 10x10 rigid area in row 1 at each listed column and in column 1 at each listed row,
	 * so those cells keep a size. Cell (1,1) gets its filler up front only when both arrays start
	 * with 1; e.g. cols {1,3} and rows {1,5} fill (1,1), (3,1) and (1,5).
	 */
	public static void addFillComponents(Container panel, int[] cols, int[] rows) {
		Dimension filler = new Dimension(10, 10);

		boolean filled_cell_11 = false;
		CellConstraints cc = new CellConstraints();

		// Fill cell (1,1) once if both the first column and the first row are 1
		if (cols.length > 0 && rows.length > 0 && cols[0] == 1 && rows[0] == 1) { // add a rigid area
			panel.add(Box.createRigidArea(filler), cc.xy(1, 1));
			filled_cell_11 = true;
		}

		// Add the remaining components
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] != 1 || !filled_cell_11) {
				panel.add(Box.createRigidArea(filler), cc.xy(cols[i], 1));
			}
		}

		for (int i = 0; i < rows.length; i++) {
			if (rows[i] != 1 || !filled_cell_11) {
				panel.add(Box.createRigidArea(filler), cc.xy(1, rows[i]));
			}
		}
	}

	public static String getAppHomeDirectory() {

		if (appHomeDirectory == null) {
			appHomeDirectory = getAppInstallDirectory();
		}
		return appHomeDirectory;
	}

	/**
	 * Creates the named folder if missing and returns its absolute path ending in a separator;
	 * e.g. "examples" on Linux gives <user.home>/.snmpsimulator/examples/.
	 */
	public static String getSpecificDirectory(String name) {
		File check = null;
		if (CommonUtils.isWindows()) {
			String pData = System.getenv("PROGRAMDATA");
			check = new File(pData +"\\snmpsimulator\\"+ name +"\\");
		} else {
			String uHomeDir = System.getProperty("user.home");
			check = new File(uHomeDir+ "/.snmpsimulator/"+ name +"/");
		}
		if (!check.exists()) {
			check.mkdirs();
		}
		return check.getAbsolutePath() + File.separator;
	}

	/**
	 * Goes two levels up from the jar file, e.g. <install>/bin/app.jar gives <install>/ with a
	 * trailing separator; any failure is logged and null is returned.
	 */
	public static String getAppInstallDirectory() {
		String appDir = null;
		try {
			String loc = getJarLocation();
			File jarFile = new File(loc);
			File binDir = jarFile.getParentFile();
			appDir = binDir.getParentFile().getCanonicalPath() + File.separator;
		} catch (Exception exc) {

			AppLogger.error(exc);
		}
		return appDir;
	}

	static String getJarLocation() {
		String jarDir = null;
		try {
			jarDir = AppUtil.class.getProtectionDomain().getCodeSource().getLocation().getFile();
			// getFile keeps URL escapes, so decoding turns %20 back into spaces before the path is
			// used as a File.
			jarDir = URLDecoder.decode(jarDir, "UTF-8");
		} catch (Exception exc) {

			AppLogger.error(exc);
			jarDir = null;
		}
		return jarDir;
	}

	/**
	 * Loads the logger settings (Logger.prop) from the config directory named by the
	 * com.fenbetix.configDir property.
	 */
	public static void setupLogger() {
		AppLogger.updateLoggerConfig();
	}

	/**
	 * Creates the folders under the application home that the project registry and the device
	 * library write into.
	 */
	public static void checkFolders() {
		String home = getAppHomeDirectory();
		new File(home, "projects/networks").mkdirs();
		new File(home, "devices/data").mkdirs();
		// The sample lab ships in <appHome>/examples; "Import Sample Lab" opens its copy in the
		// data directory, made on the first start.
		File examples = new File(home, "examples");
		File target = new File(getSpecificDirectory("examples"));
		// An all.prj file in the target marks the seeding as done; the first IOException stops the
		// loop and the remaining files are not copied.
		if (examples.isDirectory() && !new File(target, "all.prj").exists()) {
			try {
				for (File f : examples.listFiles())
					copyFile(f, new File(target, f.getName()));
			} catch (IOException e) {
				AppLogger.error(e);
			}
		}
	}
}
