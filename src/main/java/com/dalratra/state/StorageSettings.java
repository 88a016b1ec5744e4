package com.dalratra.state;

public class StorageSettings {
	public String type = "json";
	public MySqlStorageSettings mysql = new MySqlStorageSettings();

	// Keeps only identifier-safe characters so the prefix can be placed in SQL text.
	public static String sanitizeTablePrefix(String input) {
		if (input == null || input.isBlank()) {
			return "cobbleteams_";
		}

		String cleaned = input.replaceAll("[^A-Za-z0-9_]", "_");
		if (!cleaned.matches("[A-Za-z_][A-Za-z0-9_]*") || !cleaned.matches(".*[A-Za-z0-9].*")) {
			return "cobbleteams_";
		}

		return cleaned;
	}
}
