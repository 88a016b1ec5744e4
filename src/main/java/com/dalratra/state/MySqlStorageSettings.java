/*
 * Connection and table settings for the MySQL store, as mutable fields with defaults; the factory
 * replaces tablePrefix with its sanitized form.
 */
package com.dalratra.state;

public class MySqlStorageSettings {
	public String host = "127.0.0.1";
	public int port = 3306;
	public String database = "cobbleteams";
	public String username = "root";
	public String password = "";
	public String tablePrefix = "cobbleteams_";
	public boolean useSsl = false;
	public int connectTimeoutMs = 5000;
	public int socketTimeoutMs = 5000;
}
