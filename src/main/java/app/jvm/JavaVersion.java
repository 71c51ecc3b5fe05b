/*
 * Computes the running JVM's major version once from java.version.
 */
package app.jvm;

/**
 * Known Java version
 */
public final class JavaVersion
{
	public static final int JAVA_MAJOR_VERSION;
	
	static
	{
		String[] version = System.getProperty("java.version").split("[._]");
		int major = Integer.parseInt(version[0]);

		// Old style "1.8.0_292" splits into 1, 8, 0, 292, so the second part, 8, is used.
		if (major == 1 && version.length > 1)
		{
			major = Integer.parseInt(version[1]);
		}

		JAVA_MAJOR_VERSION = major;
	}
}
