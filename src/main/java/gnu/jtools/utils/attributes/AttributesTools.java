package gnu.jtools.utils.attributes;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains static methods to retrieve an AttributesMap from a collection of text lines,
 * or from a text file.
 */
public class AttributesTools
{
	public static AttributesMap getAttributesMap(String[] text,String separator)
	{
		AttributesMap m=new AttributesMap();
		int i=0;
		for(i=0;i<text.length;i++)
		{
			int j=text[i].indexOf(separator);
			// Every line must contain the separator, or substring(0,-1) throws. Nothing is
			// trimmed: "a = b" with "=" gives name "a " and value " b".
			m.put(text[i].substring(0,j),text[i].substring(j+separator.length()));
		}

		return m;
	}

	/** Parses "name separator value" lines, skipping #, // and /* ... *&#47; comments. */
	public static AttributesMap getAttributesMap(List text,String separator)
	{
		AttributesMap m=new AttributesMap();
		int i=0;
		for(i=0;i<text.size();i++)
		{
			String s=(String)text.get(i);
			s=removeComments(s,"#","\n");
			if(TextTools.isVoid(s))
				continue;
			s=removeComments(s,"//","\n");
			s=removeComments(s,"/*","*/");
			s=TextTools.removeFirstAndLastBlanks(s);
			if("".equals(s))
				continue;
				
			int j=s.indexOf(separator,0);
			if(j==-1)
				System.err.println("WARNING!!! Parameter '"+s+"' has been ignored at line "+i+".");
			else
			m.put(TextTools.removeLastBlanks(s.substring(0,j)),TextTools.removeFirstBlanks(s.substring(j+separator.length())));
		}

		return m;
	}

	public static AttributesMap getAttributesMapFromFile(File file,String separator) throws IOException
	{
		return getAttributesMap(FileTools.putFileIntoStringList(file),separator);
	}
	
	/** Copies into m the values of all the attributes of temp. */
	public static void actualizeAttributesMap(AttributesMap m,AttributesMap temp)
	{
		Iterator i=temp.keySet().iterator();
		while(i.hasNext())
		{
			Object o=i.next();
			// Every key of temp lands in m, including new ones. The put used here builds a new
			// attribute, so the flags and type of an existing attribute in m are reset.
			m.put(o,temp.get(o));
		}
	}
	
	/** Deletes every part of s running from start through end, or to the end of s. */
	public static String removeComments(String s,String start,String end)
	{
		StringBuffer sb=new StringBuffer(s);
		int i=0;
		while(true)
		{
			int j=sb.indexOf(start,i);
			if(j==-1)
				return sb.toString();
			i=sb.indexOf(end,j);
			if(i==-1)
				sb.delete(j,sb.length());
			else
			sb.delete(j,i+end.length());
			if(i==-1)
				break;
			// the text after the comment now starts at j
			i=j;
		}
		return sb.toString();
	}
}
