package quavetec;

import java.io.File;
import java.io.FilenameFilter;

// accepts every file whose name does not start with a dot
class DotFilenameFilter implements FilenameFilter
{

    public boolean accept(File arDir, String strName)
    {
        if(strName.startsWith("."))
            return false;
        return true;
    }
}
