/*
 * Holds mutable details about a data-source author, each starting as null and filled through
 * setters. The setters for first name, full name, email, organization and URI reject null with
 * IllegalArgumentException, while setLName accepts it, so getLName may still return null after
 * being set.
 */
package edu.dorvivio.admg.nettraveler.metadata;

/**
 * Metadata information about the author of the release of a data source.
 * 
 */
public class AuthorMD {
	/**
	 * No method changes it, so every instance reports AUTHOR.
	 */
	private MetadataElmt resourceType = MetadataElmt.AUTHOR;
	private String lname = null;
	private String fname = null;
	private String fullname = null;
	private String email = null;
	private String org = null;
	private String uri = null;

	public MetadataElmt getResourceType() {
		return this.resourceType;
	}

	public String getLName() {
		return this.lname;
	}

	public void setLName( String arg ) {
		lname = arg;
	}

	public String getFName() {
		return this.fname;
	}

	public void setFName( String arg ) {
		if( arg == null ) {
			throw new IllegalArgumentException( "NULL first name entered!" );
		}
		fname = arg;
	}

	/**
	 * Returns whatever setFLName stored; it is not built from the first and last names.
	 */
	public String getFLName() {
		return this.fullname;
	}

	public void setFLName( String arg ) {
		if( arg == null ) {
			throw new IllegalArgumentException( "NULL first name entered!" );
		}
		fullname = arg;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail( String arg ) {
		if( arg == null ) {
			throw new IllegalArgumentException( "NULL Email address entered!" );
		}
		email = arg;
	}

	public String getOrg() {
		return this.org;
	}

	public void setOrg( String arg ) {
		if( arg == null ) {
			throw new IllegalArgumentException( "NULL organization entered!" );
		}
		org = arg;
	}

	public String getURI() {
		return this.uri;
	}

	public void setURI( String arg ) {
		if( arg == null ) {
			throw new IllegalArgumentException( "NULL URI entered!" );
		}
		uri = arg;
	}
}
