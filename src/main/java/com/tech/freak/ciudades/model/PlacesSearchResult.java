package com.tech.freak.ciudades.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One result element of a Places search reply; strict = false skips the elements not mapped here.
 */
@Root(name = "result", strict = false)
public class PlacesSearchResult {

	/**
	 * Name and reference are required, so a result missing either fails the whole read. Vicinity
	 * may be absent and then stays null.
	 */
	@Element(name = "name")
	private String name;

	@Element(name = "vicinity", required = false)
	private String vicinity;

	/**
	 * Names the place in a details request.
	 */
	@Element(name = "reference")
	private String reference;

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public String getReference() {
		return reference;
	}
}
