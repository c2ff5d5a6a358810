package host;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the GL driver, which Robolectric lacks: a GL11 that accepts every call, answers
 * glGenTextures with fresh ids and 0 or false to every query.
 */
public class GLStandIn
{
	static int m_nLastID = 0;

	public static GL11 Create()
	{
		return (GL11)Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) ->
		{
			if (method.getName().equals("glGenTextures"))
			{
				int n = (Integer)args[0];
				for (int i = 0; i < n; i++)
				{
					if (args[1] instanceof int[])
						((int[])args[1])[(Integer)args[2] + i] = ++m_nLastID;
					else
						((IntBuffer)args[1]).put(++m_nLastID);
				}
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			return null;
		});
	}
}
