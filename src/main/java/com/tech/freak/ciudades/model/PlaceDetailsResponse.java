/*
 * Maps an XML place-details reply onto fields with the Simple XML framework. The status sits at
 * the root, the place data under a result element, and the coordinates under
 * result/geometry/location. strict=false lets the parser skip elements that have no matching
 * field. After parsing, the object is only read through its getters, and being Serializable lets
 * PlaceDetailsFragment keep a loaded reply in its saved state.
 */
package com.tech.freak.ciudades.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "PlaceDetailsResponse", strict = false)
public class PlaceDetailsResponse implements Serializable {

	private static final long serialVersionUID = 8995442664755390802L;

	/**
	 * Status, name and reference have no required=false, so a reply that lacks any of them fails
	 * to parse instead of yielding an object.
	 */
	@Element(name = "status")
	private String status;

	@Element(name = "name")
	@Path(value = "result")
	private String name;

	@Element(name = "vicinity", required = false)
	@Path(value = "result")
	private String vicinity;

	/**
	 * Collects every type element found directly under result into one list; when none are present
	 * the list is left null.
	 */
	@ElementList(inline = true, entry = "type", required = false)
	@Path(value = "result")
	private List<String> types;

	@Element(name = "formatted_phone_number", required = false)
	@Path(value = "result")
	private String formatted_phone_number;

	@Element(name = "formatted_address", required = false)
	@Path(value = "result")
	private String formatted_address;

	@Element(name="international_phone_number", required = false)
	@Path(value = "result")
	private String international_phone_number;

	/**
	 * Optional numbers that are absent keep the Java default 0.0, so a missing location reads as
	 * latitude 0, longitude 0 and a missing rating reads as 0.
	 */
	@Element(name = "lat", required = false)
	@Path(value = "result/geometry/location")
	private double latitude;

	@Element(name = "lng", required = false)
	@Path(value = "result/geometry/location")
	private double longitude;

	@Element(name = "rating", required = false)
	@Path(value = "result")
	private double rating;

	@Element(name = "url", required = false)
	@Path(value = "result")
	private String url;

	@Element(name = "icon", required = false)
	@Path(value = "result")
	private String icon;
	
	@Element(name = "reference")
	@Path(value = "result")
	private String reference;

	@Element(name = "id", required = false)
	@Path(value = "result")
	private String id;
	
	@Element(name = "website", required = false)
	@Path(value = "result")
	private String website;

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public List<String> getTypes() {
		return types;
	}

	public String getFormatted_phone_number() {
		return formatted_phone_number;
	}
	
	public String getFormatted_address() {
		return formatted_address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getRating() {
		return rating;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public String getReference() {
		return reference;
	}

	public String getId() {
		return id;
	}
	
	public String getInternational_phone_number() {
		return international_phone_number;
	}
	
	public String getWebsite() {
		return website;
	}

}
