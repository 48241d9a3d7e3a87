package cn.norvevik.juewei.util;

public class UrlParser {

	private String host;

	private String port;

	private String path;

	public UrlParser(String url) {
		int uriSeparator = url.indexOf("://");
		int pathSeparator;
		uriSeparator = uriSeparator == -1 ? 0 : uriSeparator + "://".length();
		pathSeparator = url.indexOf('/', uriSeparator);
		if (pathSeparator == -1) {
			pathSeparator = url.length();
		}
		host = url.substring(uriSeparator, pathSeparator);
		// host ends at the first '/' after the scheme, or at the end of a URL with no path.
		int portSeparator = host.indexOf(':');
		if (portSeparator == -1) {
			// With no explicit port the value defaults to "80".
			port = "80";
		} else {
			port = host.substring(portSeparator + 1);
			host = host.substring(0, portSeparator);
		}
		// The path keeps its leading '/', e.g. "/x".
		path = url.substring(pathSeparator);

	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getPath() {
		return path;
	}

}
