/*
 * Parses a game-list XML through SAX callbacks into four lists of Game_info. startDocument creates
 * fresh lists. startElement records the root's version and the current type element's numeric t
 * and name. It then turns each gameinfo element's attributes into a Game_info stamped with those
 * values. The entry is filed by type when its act attribute is read, and the getters return the
 * lists after parsing.
 */
package com.utils;

import com.info.Game_info;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListXMLParser extends DefaultHandler
{

	private List<Game_info> majiangList;
	private List<Game_info> pukeList;
	private List<Game_info> xiuxianList;
	private List<Game_info> tuijianList;
	
	/**
	 * Keeps its last value: an empty or missing version attribute leaves the previous one,
	 * starting at 0.00.
	 */
	private double version = 0.00;
	
	/**
	 * Set by the most recent type element; endElement does not reset it, so gameinfo elements
	 * after a closing type still use it.
	 */
	private int type;
	
	private String typeName = "";
	

	public void startDocument() throws SAXException
	{

		majiangList = new ArrayList<Game_info>();
		pukeList =  new ArrayList<Game_info>();
		xiuxianList =  new ArrayList<Game_info>();
		tuijianList =  new ArrayList<Game_info>();
	}
	
	public void endDocument() throws SAXException
	{


	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException
	{

		// Names are compared on localName, which SAX fills only when the parser is
		// namespace-aware.
		if (localName.equals("root"))
		{

			for (int i = 0; i < attr.getLength(); i++)
			{

				if (attr.getLocalName(i).equals("version"))
				{

					if (!attr.getValue(i).equals(""))
					{

						// A non-numeric value throws NumberFormatException, which ends the parse.
						version = Double.parseDouble(attr.getValue(i));
					}

				}

			}

		}
		
		
		if (localName.equals("type"))

		{

			for (int i = 0; i < attr.getLength(); i++)
			{

				if (attr.getLocalName(i).equals("t"))
				{

					if (!attr.getValue(i).equals(""))
					{

						type = Integer.parseInt(attr.getValue(i));
					}

				}
				
				else if (attr.getLocalName(i).equals("name"))
				{
					typeName = attr.getValue(i);
					
				}

			}

		}
		
		
		
		
		
		//构造信息解析
		else if (localName.equals("gameinfo"))
		{

			// Each gameinfo yields a new object; numeric attributes that are empty leave those
			// fields unset.
			Game_info  info = new Game_info ();
			
			info.version = version;
			
			info.type_name =   typeName ;
			
			//构造解析
			for (int i = 0; i < attr.getLength(); i++)
			{

				if (attr.getLocalName(i).equals("name"))
				{

					info.name = attr.getValue(i);
				}

				else if (attr.getLocalName(i).equals("gid"))
				{

					
					if (!attr.getValue(i).equals(""))
					{
						info.id  = Integer.parseInt(attr.getValue(i));
						
					}
					
				}

				else if (attr.getLocalName(i).equals("start"))
				{

					info.start= attr.getValue(i);
				}

				
				else if (attr.getLocalName(i).equals("sort"))
				{

					if (!attr.getValue(i).equals(""))
					{

						info.sort = Integer.parseInt(attr.getValue(i));
					}

				}
				
				else if (attr.getLocalName(i).equals("str"))
				{

					info.str= attr.getValue(i);
				}
				
				else if (attr.getLocalName(i).equals("gamevalue"))
				{

					if (!attr.getValue(i).equals(""))
					{

						info.gamevalue = Integer.parseInt(attr.getValue(i));
					}

				}
				
				
				else if (attr.getLocalName(i).equals("apkUrl"))
				{

					info.apk_RUL = attr.getValue(i);
				}

				else if (attr.getLocalName(i).equals("md5"))
				{

					info.MD5 = attr.getValue(i);
				}
				
				else if (attr.getLocalName(i).equals("maxv"))
				{

					info.max_Version = attr.getValue(i);
				}
				
				else if (attr.getLocalName(i).equals("minver"))
				{

					info.min_Version = attr.getValue(i);
				}

				else if (attr.getLocalName(i).equals("imageUrl"))
				{

					info.icon_URL = attr.getValue(i);
				}
				
				else if (attr.getLocalName(i).equals("update"))
				{

					info.update= attr.getValue(i);
				}
				
				else if (attr.getLocalName(i).equals("update_rate"))
				{

					info.update_rate = attr.getValue(i);
				}

				
				else if (attr.getLocalName(i).equals("apkPackageName"))
				{

					info.apkPackageName = attr.getValue(i);
				}
				
				
				else if (attr.getLocalName(i).equals("act"))
				{

					// Only this attribute files the entry, so a gameinfo without act is never
					// stored; attributes after act still land on the same object that has already
					// been added.
					info.apk_PackageActivity = attr.getValue(i);
					
					
					// The checks below file the entry by this type: 1 goes to tuijianList, 2 to
					// majiangList, 4 to pukeList and 16 to xiuxianList; any other value, such as
					// 8, goes to none.
					info.type_t = type;
					
					info.IS = "";
					
					//按类型加入对应的列表
					   if(type == 1)
					   {
						   
						   tuijianList.add(info);
					   }
					   
					   if(type == 2)
					   {
						   
						   majiangList.add(info);
					   }
					   
					   if(type == 4)
					   {
						   
						   pukeList.add(info);
					   }
					   
					   
				       if(type == 16)
				       {
					      
					    xiuxianList.add(info);
					    
					     }
						   
					
				}

			}

		}

	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
	{
		if (localName.equals("type"))
		{

		}

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
	}

	
	/**
	 * Returns the live list; it is null before startDocument and replaced by a new one on each
	 * parse.
	 */
	public List<Game_info> getMajiangList()
	{

		return majiangList;
	}
	
	public List<Game_info> getPuKeList()
	{

		return pukeList;
	}

	public List<Game_info> getXiuXianList()
	{

		return xiuxianList;
	}
	
	
	public List<Game_info> getTuiJianList()
	{

		return tuijianList;
	}


}
