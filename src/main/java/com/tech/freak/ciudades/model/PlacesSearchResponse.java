/*
 * Maps an XML place-search reply onto its status, an optional attribution string and the list of
 * results, each parsed into a PlacesSearchResult.
 */
package com.tech.freak.ciudades.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PlaceSearchResponse", strict = false)
public class PlacesSearchResponse {

	@Element(name = "status")
	private String status;

	/**
	 * Inline list: the result entries sit directly under the root, and when none appear the list
	 * stays null rather than empty.
	 */
	@ElementList(inline = true, required = false)
    private List<PlacesSearchResult> results;

	@Element(name = "html_attribution", required = false)
	private String html_attribution;

	public String getStatus() {
		return status;
	}

    public List<PlacesSearchResult> getResults() {
        return results;
    }

	public String getHtml_attribution() {
		return html_attribution;
	}

}
