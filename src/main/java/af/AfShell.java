/*
 * Runs a command loop that reads lines from standard input and treats the first word as a key in a
 * properties resource whose value is a class name. The class is instantiated by reflection, and
 * each key=value argument is passed to the matching setter after conversion to that setter's first
 * parameter type. Its no-argument execute method is then invoked and the Integer it returns is
 * printed. The constructor loads the properties before process runs.
 */
package af;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

public class AfShell {

	private Properties props = new Properties();
	/**
	 * If the resource is absent, getResourceAsStream returns null and load throws. The exception
	 * is caught and props stays empty, so every later command fails the lookup in handleCommand.
	 */
	private AfShell() {
		try {
			InputStream is = AfShell.class.getResourceAsStream("/afshell.properties");
			props.load(is);
			is.close();
		} catch (Exception e) {
			System.out.println("请提供afshell.properties文件,否则无法运行AfShell!");
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		start();
	}

	public static void start() {
		
		AfShell shell = new AfShell();
		
		System.out.println("------- AfShell Command Ui Framework ------");
		System.out.println("作者: 李明");
		System.out.println("官网: http://afshell.example");
		System.out.println("此演示程序是 Java学习指南(基础篇) 的官网资料，最新版本请到官网下载!");
		System.out.println("\n");
		
		try{shell.process();}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Ends on "exit" or at end of input, where readLine returns null, and skips blank lines. Each
	 * command's exception is printed here so one bad command doesn't stop the loop.
	 */
	private void process() throws Exception{
		
		InputStreamReader inputReader = new InputStreamReader(System.in);
		BufferedReader reader = new BufferedReader(inputReader);
		
		while(true){
			System.out.print("# ");
			String nextline = reader.readLine();
			if(nextline == null) break;
			nextline = nextline.trim();
			if(!"exit".equals(nextline)){
				if(nextline.length() == 0) continue;
				try{
					this.handleCommand(nextline);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				System.out.println("good bye");
				break;
			}
		}
		reader.close();
	}
	
	private void handleCommand(String cmdline)throws Exception{
		
		  //##### 第一部分 #####
		
		  Command cmd = new Command();
		  cmd.parse(cmdline);
		  
		  // A missing key and a blank value are both rejected; for "add a=1", "add" is looked up.
		  String clsName = props.getProperty(cmd.name, "").trim();
		  if(clsName.length() == 0) throw new Exception("在afshell.properties中找不到有关 " + cmd.name + " 的配置!");
		  
		  //##### 第二部分 ######
		  
		  Class cls = Class.forName(clsName);
		  Object obj = cls.newInstance();
		  Method[] methods = cls.getMethods();
		  
		  for(Pair p : cmd.arguments){
			  String key = p.k;
			  String value = p.v;
			  // parse lets an empty key through ("=5" splits into "" and "5"), so charAt(0)
			  // throws here and process reports it.
			  char firstChar = Character.toUpperCase(key.charAt(0));
			  // Key "count" gives "setcount", and replacing index 3 (just after "set") with 'C'
			  // yields "setCount".
			  StringBuffer buffer = new StringBuffer("set" + key);
			  buffer.setCharAt(3, firstChar);
			  String methodName = buffer.toString();
			  
			  Method method = null;
			  // getMethods lists public methods, including inherited ones, and the first name
			  // match wins whatever its parameter count.
			  for(Method m : methods){
				  if(m.getName().equals(methodName)) {
					  method = m;
					  break;
				  }
			  }
			  if(method == null) throw new Exception("找不到对应的setter: " + methodName);
			  Class[] paramTypes = method.getParameterTypes();
			  // Only the first parameter type is used to convert the value.
			  Object paramObject = this.createParameterObject(paramTypes[0], value);
			  method.invoke(obj, paramObject);
		  }
		  
		  Method execute = cls.getMethod("execute", null);
		  // The cast assumes execute returns an int or Integer.
		  Integer returnValue = (Integer)execute.invoke(obj, null);
		  System.out.println("------> return value = " + returnValue + " <--------");
	}
	
	/**
	 * Type matching is by class name, covering primitives and their wrappers. Bad numbers throw
	 * NumberFormatException. Boolean.valueOf gives false for anything other than "true", ignoring
	 * case. Any other type gets the raw string.
	 */
	private Object createParameterObject(Class theType , String value){
		String t = theType.getName();
		if(t.equals("int") || t.equals("java.lang.Integer")) {
			return Integer.valueOf(value);
		}else if(t.equals("byte") || t.equals("java.lang.Byte")){
			return Byte.valueOf(value);
		}else if(t.equals("short") || t.equals("java.lang.Short")) {
			return Short.valueOf(value);
		}else if(t.equals("long") || t.equals("java.lang.Long")){
			return Long.valueOf(value);
		}else if(t.equals("boolean") || t.equals("java.lang.Boolean")){
			return Boolean.valueOf(value);
		}else if(t.equals("char") || t.equals("java.lang.Character")){
			return value.charAt(0);
		}else if(t.equals("java.lang.String")){
			return value;
		}
		return value;
	}
	
	class Pair{
		String k;
		String v;
		public Pair(){}
		public Pair(String k,String v){this.k=k;this.v=v;}
	}
	
	class Command{
		String name;
		ArrayList<Pair> arguments = new ArrayList<Pair>();
		public Command(){
			name = "";
		}
		public void parse(String cmdline) throws Exception{
			arguments.clear();
			// Splitting on single spaces leaves empty parts between repeated spaces, and these are
			// skipped below.
			String[] parts = cmdline.split(" ");
			name = parts[0].trim();
			for(int i=1; i< parts.length;i++){
				String p = parts[i];
				p = p.trim();
				if(p.length() == 0) continue;
				String[] kv = p.split("=");
				// "a=b=c" splits into 3 parts and "a=" into 1 because split drops trailing
				// empties, so both are rejected.
				if(kv.length != 2) throw new Exception("参数错误, " + p);
				String k = kv[0];
				String v = kv[1];
				k = k.trim();
				v = v.trim();
				arguments.add(new Pair(k,v));
			}
		}
	}
	
}
