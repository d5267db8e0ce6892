/*
 * Plain mutable holder for a service url, name and token, with a getter and setter each and no
 * defaults or checks.
 */
package lanrador;

public class ServiceConfig {

	private String url;
	private String name;
	private String token;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
