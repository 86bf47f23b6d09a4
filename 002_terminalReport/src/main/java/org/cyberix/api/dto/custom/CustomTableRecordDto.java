/*
 * A generic record whose values map holds its columns by name.
 */
package org.cyberix.api.dto.custom;

import java.util.HashMap;
import java.util.Map;

public class CustomTableRecordDto {

	private final Map<String, Object> values = new HashMap<>();

	public Map<String, Object> getValues() { return values; }
}
