/*
 * Collects request parameters as strings, string lists and file streams, and turns them into an
 * HTTP body or a query string. toEntity builds a multipart body carrying everything when any file
 * was put, and otherwise a UTF-8 URL-encoded form; toNameValuePairs and toUrlEncoded never include
 * files. The maps are concurrent hash maps, so entry order in every output follows their iteration
 * order, not insertion order.
 */
package cn.norvevik.juewei.util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams
{

	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FilePart> fileParams;
	protected ConcurrentHashMap<String, ArrayList<String>> listParams;
	/**
	 * Used for the URL-encoded form and query string; the multipart branch doesn't pass it on.
	 */
	private static String charset = "UTF-8";

	public RequestParams()
	{
		initMaps();
	}

	private void initMaps()
	{
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FilePart>();
		listParams = new ConcurrentHashMap<String, ArrayList<String>>();
	}

	public HttpEntity toEntity()
	{
		HttpEntity entity = null;

		// Any file switches the whole body to multipart: string parts first, then each list value
		// as its own part, then the files.
		if (!fileParams.isEmpty())
		{
			MultipartEntity multipartEntity = new MultipartEntity();
			entity = multipartEntity;
			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet())
			{
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet())
			{
				for (String str : entry.getValue())
				{
					multipartEntity.addPart(entry.getKey(), str);
				}
			}

			// isLast follows iteration position, e.g. 3 files give indices 0 to 2 and lastIndex 2.
			// put never stores a null stream, so every entry is written.
			int currentIndex = 0;
			int lastIndex = fileParams.entrySet().size() - 1;

			for (ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet())
			{
				FilePart file = entry.getValue();
				if (file.inputStream != null)
				{
					boolean isLast = currentIndex == lastIndex;
					if (file.contentType != null)
						multipartEntity.addPart(entry.getKey(), file.getFileName(), file.inputStream, file.contentType, isLast);
					else
						multipartEntity.addPart(entry.getKey(), file.getFileName(), file.inputStream, isLast);
				}
				currentIndex++;
			}
		}
		else
		{
			try
			{
				// On UnsupportedEncodingException the trace is printed and null is returned.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), charset);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		return entity;
	}

	public void put(String key, InputStream inputStream, String fileName, String type)
	{
		// A null key or stream is dropped silently; fileName and type may be null, and a null type
		// later picks the addPart without a content type.
		if (key != null && inputStream != null)
			fileParams.put(key, new FilePart(inputStream, fileName, type));
	}

	public void put(String key, String value)
	{
		// A null key or value is dropped silently; a repeated key replaces the earlier value.
		if (key != null && value != null)
			stringParams.put(key, value);
	}

	/**
	 * String pairs first, then one pair per list element under its shared key, e.g. tag with [a,
	 * b] gives tag=a and tag=b.
	 */
	protected List<BasicNameValuePair> toNameValuePairs()
	{

		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();

		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet())
		{
			lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet())
		{
			for (String str : entry.getValue())
			{
				lparams.add(new BasicNameValuePair(entry.getKey(), str));
			}
		}
		return lparams;
	}

	protected String toUrlEncoded()
	{
		// Percent-encodes the pairs as UTF-8 and joins them with &.
		return URLEncodedUtils.format(toNameValuePairs(), charset);
	}

	/**
	 * Unencoded text for logs: values appear raw, each file shows as key=FILE and lists expand per
	 * element, e.g. a=1&f=FILE&tag=x&tag=y; an empty list after other entries leaves a trailing &.
	 */
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet())
		{
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, FilePart> entry : fileParams.entrySet())
		{
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}
		for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : listParams.entrySet())
		{
			if (result.length() > 0)
				result.append("&");
			ArrayList<String> values = entry.getValue();
			for (int i = 0; i < values.size(); i++)
			{
				if (i != 0)
					result.append("&");
				result.append(entry.getKey());
				result.append("=");
				result.append(values.get(i));
			}

		}

		return result.toString();
	}
}
