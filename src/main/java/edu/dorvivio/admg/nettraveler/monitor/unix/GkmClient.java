/*
 * Talks to a gkrellmd-style daemon over a plain TCP socket and reads its line-based reply. connect
 * opens the socket, wraps its streams and writes the cmd greeting; getResources then reads the
 * setup header through readHeader and the update body through readBody, both consuming the same
 * reader, and turns a false result from either into an IOException. connect must run before
 * getResources or disconnect, because the socket, output stream and reader are only assigned
 * there.
 */
package edu.dorvivio.admg.nettraveler.monitor.unix;

import edu.dorvivio.admg.nettraveler.monitor.ResourceClient;
import edu.dorvivio.admg.nettraveler.tabledefschema.Resource;
import edu.dorvivio.admg.util.DataVerify;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

/**
 *  GKM Client
 *
 * 
 *
 */
public class GkmClient implements ResourceClient {

	private Socket clientSocket = null;

	/**
	 * Sent as raw bytes in the platform default charset, with no line terminator appended.
	 */
	private static String cmd = "gkrellm 2.2.10";

	private OutputStream out = null;

	private BufferedReader reader = null;

	private InetAddress ip = null;

	private int port;

	
	public GkmClient(InetAddress ip, int port)  {
		DataVerify.VerifyObjectParam("IP", ip);
		DataVerify.VerifyIntegerParam("port", port, 1024L);
		
		this.ip = ip;
		
		this.port = port;
	}

	@Override
	public boolean connect() throws IOException
	{
		clientSocket = new Socket(ip, port);

		out = clientSocket.getOutputStream();

		// Decodes the socket input with the platform default charset; readLine splits on newline,
		// carriage return or both.
		reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

		out.write(cmd.getBytes());
		
		out.flush();

		return true;
	}

	@Override
	public boolean disconnect() throws IOException
	{
		// Closes the output, the reader, then the socket; a new connect call rebuilds all three.
		out.close();

		reader.close();

		clientSocket.close();

		return true;
	}

	@Override
	public Resource[] getResources() throws IOException {
		
		List<Resource> resourceList = new LinkedList<Resource>();
		
		if(!readHeader())
		{ //Throw Exception
			throw new IOException("Communication Error");
		}
		
		if(!readBody(resourceList))
		{ //Throw Exception
			throw new IOException("Communication Error");
		}
		
		// The list is moved into an array by removing its head each pass, which is constant time
		// on a LinkedList and leaves the list empty.
		Resource[] result = new Resource[resourceList.size()];
		
		for(int i = 0; i < result.length; i++)
		{
			result[i] = resourceList.remove(0); 
		}
		
		return result;
	}
	
	/**
	 * The first line must equal the setup open tag exactly; after that, lines not starting with
	 * '<' are value lines and are skipped, while any tag line outside the header set returns
	 * false. Example: "<hostname>", "myhost", "</gkrellmd_setup>" passes, the value line is
	 * ignored, and the loop stops at the closing tag.
	 */
	private boolean readHeader() throws IOException
	{
		//Read String
		String line = reader.readLine();
		
		//Check String
		if(!line.equals(GKMTags.GKRELLMD_SETUP))
		{
			return false;
		}
		
		//Read Tags
		while(true){
			//Read String
			line = reader.readLine();
			
			//Check String
			if(isTag(line))
			{
				if(!isHeaderTag(line))
				{
					return false;
				}
			}
			
			//Check End of Header. 
			if(line.equals(GKMTags.GKRELLMD_SETUP_END))
			{
				break;
			}
		}
		
		return true;
	}
	
	private boolean isTag(String line)
	{
		// Closing tags also start with '<', so they are tested by isHeaderTag too.
		if(line.startsWith("<"))
			return true;
		
		return false;
	}
	
	/**
	 * Exact equals chain; returns true for the listed header markers, the setup end marker and
	 * TIME, and false for anything else.
	 */
	private boolean isHeaderTag(String line)
	{
		
		if(line.equals(GKMTags.VERSION))
		{
			return true;
		}else
		if(line.equals(GKMTags.DECIMAL_POINT))
		{
			return true;
		}else
		if(line.equals(GKMTags.SENSOR_SETUP))
		{
			return true;
		}else
		if(line.equals(GKMTags.CPU_SETUP))
		{
			return true;
		}else
		if(line.equals(GKMTags.NET_SETUP))
		{
			return true;
		}else
		if(line.equals(GKMTags.MAIL_SETUP))
		{
			return true;
		}else
		if(line.equals(GKMTags.HOSTNAME))
		{
			return true;
		}else
		if(line.equals(GKMTags.SYSNAME))
		{
			return true;
		}else
		if(line.equals(GKMTags.MONITORS))
		{
			return true;
		}else
		if(line.equals(GKMTags.IO_TIMEOUT))
		{
			return true;
		}else
		if(line.equals(GKMTags.RECONNECT_TIMEOUT))
		{
			return true;
		}else
		if(line.equals(GKMTags.GKRELLMD_SETUP_END))
		{
			return true;
		}else
		if(line.equals(GKMTags.TIME))
		{
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private boolean readBody(List<Resource> list) throws IOException
	{
		String line = reader.readLine();
		
		// The body must open with the initial update line, otherwise false is returned before
		// anything is added to the list.
		if(!line.equals(GKMTags.INITIAL_UPDATE))
		{
			return false;
		}
		
		
		
		return false;
	}
}
