/*
 * Shared settings: the database file name and a size limit of 50 MiB (52,428,800 bytes).
 */
package app.push.util;

public class Constants {

	public static String DB_NAME = "MessageInfo.db";

	public static long MAX_DB_SIZE = 1024 * 1024 * 50;

}
