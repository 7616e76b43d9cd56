/*
 * Form-style URL encoding. Letters, digits and . - * _ are kept, a space becomes +, and any other
 * character becomes %XX for each byte of its default-charset encoding. For example, "a b/" becomes
 * "a+b%2F".
 */
package pka.android.core.util;

public final class UrlEncoder {

	/**
	 * Cleared at the start of each encode, so calls on one instance share this buffer.
	 */
	private StringBuilder buffer = new StringBuilder(256);
	
	public final String encode( String url )
	{
		buffer.setLength(0);
		for( int i = 0; i < url.length(); i++ )
		{
			char c = url.charAt(i);
			if( 
					((c >= 'a') && (c <= 'z'))
					||
					((c >= 'A') && (c <= 'Z'))
					||
					((c >= '0') && (c <= '9'))
					||
					(".-*_".indexOf(c) >= 0) // . - * _
			)
			{
				buffer.append(c);
			}
			else
			{
				if ( c == ' ' )
				{
					buffer.append('+');
				}
				else
				{
					byte[] bytes = new String(new char[]{c}).getBytes();
					for ( int j = 0 ; j < bytes.length ; j++ )
					{
						buffer.append('%');
						// Masking each byte keeps negative bytes in the 0..15 nibble range.
						buffer.append("0123456789ABCDEF".charAt((bytes[j] & 0xf0) >> 4));
						buffer.append("0123456789ABCDEF".charAt(bytes[j] & 0xf));
					}
				}
			}
		}
		return buffer.toString();
	}
	
}
