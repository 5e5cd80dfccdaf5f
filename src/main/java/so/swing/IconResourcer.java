package so.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path. A missing image gives a blank placeholder.
 */
public class IconResourcer {

	private IconResourcer() {
	}

	public static ImageIcon getIcon(String path) {
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = IconResourcer.class.getClassLoader().getResource(name);
		if (url != null) {
			return new ImageIcon(url);
		}
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
