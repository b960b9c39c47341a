/*
 * Reads and rewrites listXML.xml in the app's files directory with dom4j. All three methods walk
 * the same shape below the root, first-level elements holding groups that hold games, and skip the
 * 精品游戏 group. Every group needs a name attribute, and every game needs name and sort attributes.
 * updateXML and updateXML3 write the document back only when they changed a sort value and then
 * broadcast an MJReceiver intent, while updateXML2 only reads and refills the static list.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

//xml文件  操作
public class XmlUtils {
	
	//游戏排序列表 由updateXML2()读取xml后填充
	public static ArrayList<HashMap<String,String>> list = null;
	
	// 创建不解析外部实体的读取器
	private static SAXReader newReader(){
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持时保持默认设置
		}
		// A new reader is built per call, so the methods share no parser state.
		return reader;
	}
			
	/**
	 * @param context
	 * @param Name
	 * @param Type
	 * @throws DocumentException
	 * @throws IOException
	 * 将某一游戏的sort置为100 并使其他有sort的游戏排序减1
	 * 
	 * 注意：精品游戏分组不做修改
	 */
	public static void updateXML(Context context,String Name,String Type) throws DocumentException, IOException{
		// If the file is missing nothing is read, written or broadcast.
		String path = context.getFilesDir() + "/listXML.xml";
		File listXML = new File(path);
		if(listXML.exists()){
			SAXReader reader = newReader();
			Document document = reader.read(new File(path));
			// 获取根节点
			Element root= document.getRootElement();
			//是否有更改的标志
			boolean flag = false;
			Iterator list1 = root.elementIterator();
			while (list1.hasNext()) {
				Element oneLevel = (Element) list1.next();
				Iterator two = oneLevel.elementIterator();
				while (two.hasNext()) {
					Element twoLevel = (Element) two.next();
					//排除精品游戏分组
					if(!twoLevel.attribute("name").getValue().equals("精品游戏")){
						//遍历所有游戏
						Iterator childs = twoLevel.elementIterator();
						while (childs.hasNext()){
							Element childElement = (Element) childs.next();
							Attribute aname = childElement.attribute("name");
							Attribute asort = childElement.attribute("sort");
							// Name matches every game with that name in each group that is not
							// skipped.
							if(aname.getValue().equals(Name)){
								//找到并置为100
								asort.setValue("100");
								flag = true;
								continue;
							}
							// Example: A sort 5, B sort 3 and C with an empty sort, Name B: B
							// becomes 100, A becomes 4 and C is left alone. A non-numeric sort
							// throws NumberFormatException before anything is written.
							if(asort.getValue().equals("")) continue;
							//下移
							int count = Integer.parseInt(asort.getValue());
							asort.setValue(new StringBuilder(String.valueOf(count-1)).toString());
							// Any decrement counts as a change, so the file is rewritten even when
							// Name matched no game.
							flag = true;
						}
					}
				}
			}
			//如果有更改操作   则写入文件
			if(flag){
				// The whole document overwrites the file, encoded with FileWriter's platform
				// default charset.
				FileWriter out = new FileWriter(path);
				document.write(out);
				out.flush();
				out.close();
				//发送广播通知 MJReceiver
				Intent intent = new Intent("MJReceiver");
				// listType passes the caller's Type through to the receiver.
				intent.putExtra("type", "13614");
				intent.putExtra("listType", Type);
				context.sendBroadcast(intent);
			}
		}
	}
	/**
	 * @param context
	 * @return
	 * @throws DocumentException
	 * @throws IOException
	 * 读取xml文件中(精品游戏分组以外)的游戏名称与排序到静态列表list 并返回该列表
	 */
	public static ArrayList<HashMap<String,String>> updateXML2(Context context) throws DocumentException, IOException{
		// The static list is replaced before the file check, so a missing file leaves it empty
		// rather than holding the previous result.
		list = new ArrayList<HashMap<String,String>>();
		String path = context.getFilesDir() + "/listXML.xml";
			File listXML2 = new File(path);
			if(listXML2.exists()){
				SAXReader reader = newReader();
				Document document = reader.read(new File(path));
				// 获取根节点
				Element root= document.getRootElement();
				Iterator list1 = root.elementIterator();
				while (list1.hasNext()) {
					Element oneLevel = (Element) list1.next();
					Iterator two = oneLevel.elementIterator();
					while (two.hasNext()) {
						Element twoLevel = (Element) two.next();
						//排除精品游戏分组
						if(!twoLevel.attribute("name").getValue().equals("精品游戏")){
							//遍历所有游戏
							Iterator childs = twoLevel.elementIterator();
							while (childs.hasNext()){
								Element childElement = (Element) childs.next();
								Attribute aname = childElement.attribute("name");
								Attribute asort = childElement.attribute("sort");
								
								//把数据读入到内存
								HashMap<String, String> myGame1 = new  HashMap<String, String>();
								// Entries follow document order, and sort is copied as text, which
								// may be empty.
								myGame1.put("name", aname.getValue());
								myGame1.put("sort", asort.getValue());
								list.add(myGame1);
							}
						}
					}
				}
			}else {
				System.out.println("文件不存在");
			}
			return list;
	}
	
	
	
	/**
	 * @param context
	 * @throws DocumentException
	 * @throws IOException
	 * @param list
	 * 根据传过来的排序列表 修改xml中对应游戏的sort
	 */
	public static void updateXML3(Context context,ArrayList<HashMap<String,String>> list ) throws DocumentException, IOException{
			// The parameter list hides the static field of the same name; only the argument is
			// read here.
			String path = context.getFilesDir() + "/listXML.xml";
			File listXML = new File(path);
			if(listXML.exists()){
				SAXReader reader = newReader();
				Document document = reader.read(new File(path));
				// 获取根节点
				Element root= document.getRootElement();
				//是否有更改的标志
				boolean flag = false;
				Iterator list1 = root.elementIterator();
				while (list1.hasNext()) {
					Element oneLevel = (Element) list1.next();
					Iterator two = oneLevel.elementIterator();
					while (two.hasNext()) {
						Element twoLevel = (Element) two.next();
						//排除精品游戏分组
						if(!twoLevel.attribute("name").getValue().equals("精品游戏")){
							//遍历所有游戏
							Iterator childs = twoLevel.elementIterator();
							while (childs.hasNext()){
									Element childElement = (Element) childs.next();
									Attribute aname = childElement.attribute("name");
									Attribute asort = childElement.attribute("sort");
									
									//根据新的数组修改xml的sort
									if(!list.isEmpty()){
										// Every map is checked for every game, so if several maps
										// share a name the last one's sort wins. Maps that match
										// no game are ignored, and an empty list means no write
										// and no broadcast.
										for(HashMap<String, String> hashMap:list){
											if(aname.getValue().equals(hashMap.get("name"))){
												asort.setValue(hashMap.get("sort"));
												flag = true;
											}
										}
									}
								}
							}
						}
				}
				//如果有更改操作   则写入文件
				if(flag){
					FileWriter out = new FileWriter(path);
					document.write(out);
					out.flush();
					out.close();
					//发送广播通知 MJReceiver
					Intent intent = new Intent("MJReceiver");
					// Unlike updateXML, no listType extra is sent.
					intent.putExtra("type", "13613");
					context.sendBroadcast(intent);
				}
			}
	}
}
