/*
 * Accepts or rejects files by length: mode 0 accepts only non-empty files, and any other mode
 * accepts only zero-length files.
 */
package app.crash;

import java.io.File;
import java.io.FileFilter;

public final class FileSizeFilter implements FileFilter
{
	public final int mode;

	public FileSizeFilter(int mode)
	{
		this.mode = mode;
	}

	@Override
	public final boolean accept(File file)
	{
		switch(mode)
		{
		case 0:
			return file.length() > 0L;
		default:
			return file.length() == 0L;
		}
	}
}
