/*
 * Two connection modes, each carrying a fixed integer code, 0 and 1.
 */
package app.push.util;

public enum ConnectionMode
{
	START(0),
	BIND(1);

	private final int code;

	private ConnectionMode(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return this.code;
	}
}
