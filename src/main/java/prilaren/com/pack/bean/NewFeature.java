/*
 * Serializable holder of a position, version number and image path.
 */
package prilaren.com.pack.bean;

import java.io.Serializable;

public class NewFeature implements Serializable
{
	public int position;
	public int version;
	public String imagePath;
}
