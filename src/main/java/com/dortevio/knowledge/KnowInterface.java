/*
 * Reads knowledge content for a subject out of two native packages, a content package through
 * KnowledgeEngine and a media package through KnowledgeMediaEngine, and turns it into plain Java
 * results: media types, summary text with sound file names, sound bytes, media info, practice
 * availability and a question title. The public lookups share one order of calls: initPackage on a
 * path, getHandleIndex on the trimmed subject, lookups by that handle, then destroyEngine on each
 * handle opened, unless a process named by KNOW_PACK is running. getExamTitle also parses a JSON
 * request, picks a question and rewrites its img tags to point at image files it writes under a
 * directory, rendering MathML formulas to PNG along the way.
 */
package com.dortevio.knowledge;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.dortevio.application.np2600.mathml.graphics.MathMLImageCreatorNoah;
import com.dortevio.knowledge.engine.KnowledgeEngine;
import com.dortevio.knowledge.engine.KnowledgeMediaEngine;
import com.dortevio.middleschoolsync.index.MiddleSchoolSyncIndex;
import com.dortevio.middleschoolsync.index.PaperData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowInterface 
{
	
	/**
	 * Type codes placed in the list that getMediaType returns: 0 when a summary catalog entry
	 * exists, 1 for video media, 2 for flash media.
	 */
	public static final int KNOW_SUMMARY = 0;
	public static final int KNOW_VIDEO = 1;
	public static final int KNOW_FLASH = 2;
	
	/**
	 * Process name that isKnowRunning compares against; while a process with this name runs,
	 * engine handles are left open instead of destroyed.
	 */
	private static final String KNOW_PACK = "com.dortevio.knowledge";
	
	/**
	 * Page marks accepted by getKnowSummary as text-with-sound pages.
	 */
	private static int KNOW_FLAG_TEXT_SOUND = 0x50;
	private static int KNOW_FLAG_TEXT_SOUND_PIC = 0x51;
	
	private static final String KNOW_OLDORDER_START_TAG = "<oldorder>";
	private static final String KNOW_OLDORDER_END_TAG = "</oldorder>";
	/**
	 * Counter that names rendered formula images "0.png", "1.png" and so on. It is static and
	 * never reset, so names keep growing across calls within the process.
	 */
	private static int formulano = 0;
	
	/**
	 * Non-static inner class, so each instance needs an enclosing KnowInterface; getKnowSummary
	 * creates one for that reason.
	 */
	public class KnowTextSound
	{
		public String text;
		public String soundfile;
	}
	
	/**
	 * Returns the codes of content kinds available for a knowledge point, in the order 0, 1, 2, or
	 * null when none is found or sub is empty. With type 0, kp is a knowledge name; with type 1 it
	 * is an id; any other type finds nothing in either package. Example: a catalog with a "概述"
	 * entry and media entries marked 1 and 2 gives [0, 1, 2].
	 */
	public static ArrayList<Integer> getMediaType(Context cx,String pack,String mediapack,String sub,String kp,int type)
	{
		if(null==sub||sub.isEmpty())
		    return null;
		sub=sub.trim();
		int handle = -1;
		int mediahandle = -1;
		int ret = -1;
		// At least one package path is needed; the branches below open only the packages whose
		// paths are non-empty.
		if((null==pack||pack.isEmpty())&&(mediapack==null||mediapack.isEmpty()))
			return null;
		if((null==pack||pack.isEmpty())&&mediapack!=null&&!mediapack.isEmpty())
		{
			
			ret = KnowledgeMediaEngine.initPackage(mediapack);
			if(ret >= 0)
			{
				mediahandle = KnowledgeMediaEngine.getHandleIndex(sub);
			}
		}
		else if(pack!=null&&!pack.isEmpty()&&(mediapack==null||mediapack.isEmpty()))
		{
			ret = KnowledgeEngine.initPackage(pack);
			if(ret >= 0)
			{
				handle = KnowledgeEngine.getHandleIndex(sub);
			}
		}
		else
		{
			ret = KnowledgeMediaEngine.initPackage(mediapack);
			if(ret >= 0)
			{
				mediahandle = KnowledgeMediaEngine.getHandleIndex(sub);
			}
			ret = KnowledgeEngine.initPackage(pack);
			if(ret >= 0)
			{
				handle = KnowledgeEngine.getHandleIndex(sub);
			}
		}
		
		ArrayList<Integer> typelist = new ArrayList<>();
		if(handle>=0)
		{
			KnowledgeEngine.Knowledge_attr ka = null;
			if(type == 0)
			{
				ka = KnowledgeEngine.getKnowledgeAttr(handle,kp,0);
			}
			else if(type == 1)
			{
				ka = KnowledgeEngine.getKnowledgeAttrById(handle, kp);
			}
			
			if(ka!=null)
			{
				KnowledgeEngine.CatalogIndexInfo ci = KnowledgeEngine.getCatalogIndexInfo_1(handle,ka.nCatalogInfoAddr);
				if(ci!=null)
				{
					int count = ci.nCatalogNum;
					// Stops at the first catalog entry titled "概述", so code 0 is added at most
					// once.
					for(int i=0;i<count;i++)
					{
						KnowledgeEngine.CatalogContentInfo cc = KnowledgeEngine.getCatalogContent(handle,ci.pCatalogInfoList[i].nCatalogContentAddr);
						if((cc != null) && cc.pCatalogContent.equals("概述"))
						{
							typelist.add(0);
							break;
						}
					}
				}
			}
		}
		
		if(mediahandle >= 0)
		
		{
			String strKname=null;
			if(type == 0)
			{
				strKname=kp;
			}
			else if(type == 1)
			{
				// The media engine is looked up by knowledge name, so an id has to be turned into
				// a name through the content package first; with no content handle, strKname stays
				// null and no media codes are added.
				if(handle>=0)
				{
					KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttrById(handle, kp);
					if(ka!=null)
					{
						strKname = ka.pKnowledgeName;
					}
				}
			}
			
			KnowledgeMediaEngine.Knowledge_Media km=null;
			if (!TextUtils.isEmpty(strKname)) 
			{
				km = KnowledgeMediaEngine.getKnowledgeMediaInfo(mediahandle, strKname);
			}
			
			if(km!=null)
			{
				boolean mFlash=false;
				boolean mVideo=false;
				int count = km.nMediaCount;
				for(int i=0;i<count;i++)
				{
					if(km.ptKnowledgeMediaInfoList[i].mediaMark==1)
					{
						mVideo=true;
						
					}
					else if(km.ptKnowledgeMediaInfoList[i].mediaMark==2)
					{
						mFlash=true;
					}
					
					// Once both kinds are seen, the remaining media entries cannot change the
					// result.
					if(mVideo&&mFlash)
					{
						break;
					}
				}
				
				if(mVideo)
				{
					typelist.add(1);
				}
				if(mFlash)
				{
					typelist.add(2);
				}
			}
		}
		
		// Handles are destroyed only when the KNOW_PACK process is absent; this runs before the
		// result is returned so every exit path shares it.
		if(!isKnowRunning(cx))
		{
			if(mediahandle>=0)
			{
				KnowledgeMediaEngine.destoryEngine(mediahandle);
			}
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
			}
		}
		
		if(typelist.size()>0)
		{
		    return typelist;
		}
		return null;
	}
	
	/**
	 * Walks the running app processes and reports whether any has a process name equal to
	 * KNOW_PACK.
	 */
	private static boolean isKnowRunning(Context cx)
	{
      ActivityManager am = (ActivityManager)cx.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
      for(ActivityManager.RunningAppProcessInfo ra : run)
        {
          if(ra.processName.equals(KNOW_PACK))
            {
              return true;
            }
        }
        return false;
    }
	
	// Strips every <oldorder>...</oldorder> block from the text.
	private static String proKnowSummaryText(String text)
	{
		String strText=text;
		String strReplaceText;
		int nStartPos = -1;
		int nEndPos = -1;
		// Each pass removes one block and every identical copy of it, and the loop ends once
		// either tag is missing. Example: "a<oldorder>x</oldorder>b" becomes "ab".
		while(!TextUtils.isEmpty(strText))
		{
			nStartPos = strText.indexOf(KNOW_OLDORDER_START_TAG);
			nEndPos = strText.indexOf(KNOW_OLDORDER_END_TAG);
			if((nStartPos == -1)||(nEndPos==-1))
			{
				break;
			}
			strReplaceText = strText.substring(nStartPos,nEndPos+KNOW_OLDORDER_END_TAG.length());
            strText = strText.replace(strReplaceText,"");
		}
		return strText;
	}
	
	/**
	 * Collects the text and sound file name of each content piece on the first catalog page whose
	 * mark is 0x50 or 0x51, stripping oldorder blocks from each text. Returns null when nothing is
	 * collected. A type of 0 looks kp up by name; any other value looks it up by id.
	 */
	public static ArrayList<KnowTextSound> getKnowSummary(Context cx,String pack,String sub,String kp,int type)
	{
		if(null==sub||sub.isEmpty())
		    return null;
		sub=sub.trim();
		KnowInterface kf = new KnowInterface();
		ArrayList<KnowTextSound> kslist = new ArrayList<KnowTextSound>();
		kslist.clear();
		int handle = -1;
		int ret = KnowledgeEngine.initPackage(pack);
		if(ret >= 0)
		{
			handle = KnowledgeEngine.getHandleIndex(sub);
		}
		if(handle>=0)
		{
			KnowledgeEngine.Knowledge_attr ka = null;
			if(type==0)
			{
			    ka = KnowledgeEngine.getKnowledgeAttr(handle,kp,0);
			}
			else
			{
				ka = KnowledgeEngine.getKnowledgeAttrById(handle, kp);
			}
			
			if(ka!=null)
			{
				KnowledgeEngine.CatalogIndexInfo ci = KnowledgeEngine.getCatalogIndexInfo_1(handle,ka.nCatalogInfoAddr);
				if(ci!=null)
				{
					int count = ci.nCatalogNum;
					for(int i=0;i<count;i++)
					{
						KnowledgeEngine.Knowledge_PageIndex kpi = KnowledgeEngine.getPageIndex(handle, ci.pCatalogInfoList[i].nNextInfoAddr);
						if(kpi!=null&&(kpi.pageMark==KNOW_FLAG_TEXT_SOUND||kpi.pageMark==KNOW_FLAG_TEXT_SOUND_PIC))
						{
							KnowledgeEngine.Knowledge_PageInfo_5051 kpi5 = KnowledgeEngine.getPageInfo_5051(handle,kpi.pageMark,kpi.nPageInfoAddr);
							int ccount = kpi5.nContentPiece;
							for(int j=0;j<ccount;j++)
							{
								// Built through kf because KnowTextSound is an inner class.
								KnowTextSound ks = kf.new KnowTextSound();
								ks.soundfile = KnowledgeEngine.getFileName(handle, kpi5.pKnowledgeContentInfo[j].nContentSoundAddr);
								String text = KnowledgeEngine.getContent(handle, kpi5.pKnowledgeContentInfo[j].nContentAddr);
								ks.text = proKnowSummaryText(text);
								kslist.add(ks);
							}
							// Only the first matching page is read; later catalog entries are
							// ignored.
							break;
						}
					}
				}
			}
		}
		if(!isKnowRunning(cx))
		{
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
			}
		}
		if(kslist.size()>0)
		{
			return kslist;
		}
		return null;
	}
	
	/**
	 * Returns the bytes of the named file from the content package. A missing or zero-length file
	 * gives null. Cleanup of the handle runs on both the found and the not-found path.
	 */
	public byte[] getKnowTextSoundData(Context cx,String pack,String sub,String filename)
	{
		if(null==sub||sub.isEmpty())
		    return null;
		sub=sub.trim();
		int handle=-1;
		int ret = KnowledgeEngine.initPackage(pack);
		if(ret >= 0)
		{
			handle = KnowledgeEngine.getHandleIndex(sub);
		}
		if(handle >= 0)
		{
			KnowledgeEngine.Knowledge_Media km = KnowledgeEngine.getMediaData(handle, filename);
			byte[] voice = (km!=null) ? km.ptFileData : null;
			if(voice!=null && voice.length>0)
			{
				if(!isKnowRunning(cx))
				{
					if(handle>=0)
					{
						KnowledgeEngine.destoryEngine(handle);
					}
				}
				return voice;
			}
		}
		if(!isKnowRunning(cx))
		{
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
			}
		}
		return null;
	}
	
	/**
	 * Returns the media record of a knowledge point from the media package, or null. Both packages
	 * are opened regardless of which paths are empty, since a type 1 id needs the content package
	 * to resolve a name.
	 */
	public static KnowledgeMediaEngine.Knowledge_Media getKnowMediaInfo(Context cx,String pack,String mediapack,String sub,String kp,int type)
	{
		if(null==sub||sub.isEmpty())
		    return null;
		sub=sub.trim();
		int handle = -1;
		int mediahandle = -1;
		int ret = -1;
		ret = KnowledgeMediaEngine.initPackage(mediapack);
		if(ret >= 0)
		{
			mediahandle = KnowledgeMediaEngine.getHandleIndex(sub);
		}
		ret = KnowledgeEngine.initPackage(pack);
		if(ret >= 0)
		{
			handle = KnowledgeEngine.getHandleIndex(sub);
		}
		if(mediahandle >= 0)
		{
			String strKname=null;
			if(type == 0)
			{
				strKname=kp;
			}
			else if(type == 1)
			{
				if(handle>=0)
				{
					KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttrById(handle, kp);
					if(ka!=null)
					{
						strKname = ka.pKnowledgeName;
					}
				}
			}
			
			KnowledgeMediaEngine.Knowledge_Media km=null;
			if (!TextUtils.isEmpty(strKname)) 
			{
				km = KnowledgeMediaEngine.getKnowledgeMediaInfo(mediahandle, strKname);
			}
			if(!isKnowRunning(cx))
			{
				if(mediahandle>=0)
				{
					KnowledgeMediaEngine.destoryEngine(mediahandle);
					// Resetting the handles to -1 keeps the cleanup block below from destroying
					// them a second time when km is null.
					mediahandle=-1;
				}
				if(handle>=0)
				{
					KnowledgeEngine.destoryEngine(handle);
					handle=-1;
				}
			}
			if(km!=null)
			{
				return km;
			}
		}
		
		if(!isKnowRunning(cx))
		{
			if(mediahandle>=0)
			{
				KnowledgeMediaEngine.destoryEngine(mediahandle);
			}
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
			}
		}
		return null;
	}
	
	/**
	 * True as soon as any network reported by the connectivity service is in the CONNECTED state;
	 * false when the service is unavailable or nothing is connected.
	 */
	public static boolean isNetAvailable(Context context)
	{
        ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cManager==null)
        	return false;
        NetworkInfo[] info = cManager.getAllNetworkInfo();
        if(info != null)
        {
        	for(int i=0;i<info.length;i++)
        	{
        		if(info[i].getState() == NetworkInfo.State.CONNECTED)
        		{
        			return true;
        		}
        	}
        }
        return false;
    }
	
	/**
	 * Reports whether a knowledge point has a catalog entry titled "练习" that can be used now.
	 * Online, that entry is enough. Offline, its page must carry mark 0x60 and its paper must hold
	 * at least three objective questions.
	 */
	public static boolean hasPrac(Context cx,String pack,String sub,String kp,int type)
	{
		if(null==sub||sub.isEmpty())
		    return false;
		sub=sub.trim();
		int handle = -1;
		int ret = -1;
		if(pack==null||pack.isEmpty())
			return false;
		ret = KnowledgeEngine.initPackage(pack);
		if(ret >= 0)
		{
			handle = KnowledgeEngine.getHandleIndex(sub);
		}
		boolean hasPractice = false;
		KnowledgeEngine.Knowledge_PageIndex kpi = null;
		if(handle>=0)
		{
			KnowledgeEngine.Knowledge_attr ka = null;
			if(type == 0)
			{
				ka = KnowledgeEngine.getKnowledgeAttr(handle,kp,0);
			}
			else if(type == 1)
			{
				ka = KnowledgeEngine.getKnowledgeAttrById(handle, kp);
			}
			
			if(ka!=null)
			{
				KnowledgeEngine.CatalogIndexInfo ci = KnowledgeEngine.getCatalogIndexInfo_1(handle,ka.nCatalogInfoAddr);
				if(ci!=null)
				{
					int count = ci.nCatalogNum;
					for(int i=0;i<count;i++)
					{
						KnowledgeEngine.CatalogContentInfo cc = KnowledgeEngine.getCatalogContent(handle,ci.pCatalogInfoList[i].nCatalogContentAddr);
						// kpi is overwritten for each entry, so after the break it holds the page
						// index of the practice entry itself.
						kpi = KnowledgeEngine.getPageIndex(handle, ci.pCatalogInfoList[i].nNextInfoAddr);
						if((cc != null) && cc.pCatalogContent.equals("练习"))
						{
							hasPractice = true;
							break;
						}
					}
				}
			}
		}
		if(hasPractice==true)
		{
			if(isNetAvailable(cx))
			{
				hasPractice=true;
			}
			else
			{
				if(kpi!=null&&kpi.pageMark==0x60)
				{
					KnowledgeEngine.Knowledge_PageInfo_60 kpif = KnowledgeEngine.getPageInfo_60(handle, kpi.nPageInfoAddr);
					if(kpif!=null)
					{
						// Checks for at least 3 objective questions in the paper named by the
						// page; the handle is still open here because cleanup comes after this
						// block.
						boolean hasenoughques=hasEnoughObjective(handle,pack,kpif.nPaperNo,3);
						if(hasenoughques)
						{
							hasPractice=true;
						}
						else
						{
						  hasPractice=false;
						}
					}
					else
					{
					   hasPractice=false;
					}
				}
				else
				{
					hasPractice=false;
				}
			}
		}
		
		if(!isKnowRunning(cx))
		{
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
			}
		}
		return hasPractice;
	}
	
	/**
	 * Opens the question index stored in the package file at the offset given by getQuesAbsAddr,
	 * counts the paper's questions that are not subjective and compares that to limit. Example: 5
	 * questions with 2 subjective gives 3, which meets a limit of 3. The index is recycled on both
	 * the invalid and the counted path.
	 */
	public static boolean hasEnoughObjective(int handle,String packpath,int qzno,int limit)
	{
        String binpath=packpath;
        int offset=KnowledgeEngine.getQuesAbsAddr(handle);
        MiddleSchoolSyncIndex msi=new MiddleSchoolSyncIndex(binpath,offset);
        if(msi!=null&&!msi.isValid())
        {
        	msi.recyle();
            return false;
        }
		PaperData pd=new PaperData(null,msi,qzno);
		int count=pd.getCount();
		int val=-1,sum=0;
		for(int i=0;i<count;i++)
		{
			if(pd.isSubjective(i))
			{
				sum++;
			}
		}
		msi.recyle();
		val=count-sum;
		if(val>=limit)
		{
			return true;
		}
		return false;
	}
	
	// Returns 0 for no video, 1 for hd only, 2 for hg only, 3 for both.
	private static int getVmFromContent(int handle,String analysis)
	{
		String strText=analysis;
		String tag="vvideo";
		String tagall="vvideo src=\"";
		String tagend="\"/>";
		boolean flag=strText.contains(tag);
		if(flag==false)
		{
			return 0;
		}
		
		// Reads the name between the first "vvideo" tag and the next "\"/>", assuming the tag is
		// written as vvideo src=". Example: "<vvideo src=\"e12\"/>" yields "e12". An empty or
		// reversed span returns 0.
		int pos=strText.indexOf(tag);
		int start=pos+tagall.length();
		int end=strText.indexOf(tagend, pos);
		if(start>=end)
		{
			return 0;
		}
		
		String strExamName = strText.substring(start, end);
		if(handle<0)
			return 0;
		KnowledgeMediaEngine.Knowledge_Media km = KnowledgeMediaEngine.getKnowledgeMediaInfo(handle, strExamName);
		if(km==null)
		{
			return 0;
		}
		
		boolean videoflag=false;
		boolean videoflag_hg=false;
		boolean videoflag_hd=false;
		int count = km.nMediaCount;
		for(int i=0;i<count;i++)
		{
			if(km.ptKnowledgeMediaInfoList[i].mediaMark==1)
			{
				videoflag=true;
				if(km.ptKnowledgeMediaInfoList[i].sourceMark==1)
				{
					videoflag_hd=true;
				}
				else if(km.ptKnowledgeMediaInfoList[i].sourceMark==2)
				{
					videoflag_hg=true;
				}
				else
				{
					videoflag_hd=false;
					videoflag_hg=false;
				}
			}
		}
		if(videoflag==false)
		{
			return 0;
		}
		if(videoflag_hd&&videoflag_hg)
		{
			return 3;
		}
		else if(videoflag_hd)
		{
		    return 1;
		}
		else if(videoflag_hg)
		{
		    return 2;
		}
		return 0;
	}
	
	/**
	 * Builds the questions from the first catalog entry titled "例题" whose page mark is 0x53 and
	 * that yields at least one question. Questions whose parse links to hd video come first, then
	 * those with only hg video, then those with no video. Example: marks 0, 3, 2, 1 for q0 to q3
	 * give [q1, q3, q2, q0]. Returns null when no entry qualifies.
	 */
	private static ArrayList<KnowledgeEngine.NormalQuestion> getJhExamData(int handle,int mediahandle,String kname)
	{
		KnowledgeEngine.Knowledge_attr ka = KnowledgeEngine.getKnowledgeAttr(handle,kname,0);
		if(null!=ka)
		{
			KnowledgeEngine.CatalogIndexInfo ci = KnowledgeEngine.getCatalogIndexInfo_1(handle,ka.nCatalogInfoAddr);
			if(ci!=null)
			{
				int size = ci.nCatalogNum;
				for(int i=0;i<size;i++)
				{
					KnowledgeEngine.CatalogInfo cat = ci.pCatalogInfoList[i];
					if(cat!=null)
					{
						KnowledgeEngine.CatalogContentInfo cc =KnowledgeEngine.getCatalogContent(handle, cat.nCatalogContentAddr);
						if((null!=cc)&&cc.pCatalogContent.equals("例题"))
						{
							int pageAddr = cat.nNextInfoAddr;
							KnowledgeEngine.Knowledge_PageIndex kp = KnowledgeEngine.getPageIndex(handle, pageAddr);
							if((kp!=null)&&(kp.pageMark==0x53))
							{
								KnowledgeEngine.Knowledge_PageInfo_53 page = KnowledgeEngine.getPageInfo_53(handle,kp.nPageInfoAddr);
								ArrayList<KnowledgeEngine.NormalQuestion> mVideoList = new ArrayList<KnowledgeEngine.NormalQuestion>();
								ArrayList<KnowledgeEngine.NormalQuestion> mVideoHdList = new ArrayList<KnowledgeEngine.NormalQuestion>();
								ArrayList<KnowledgeEngine.NormalQuestion> mVideoHgList = new ArrayList<KnowledgeEngine.NormalQuestion>();
								ArrayList<KnowledgeEngine.NormalQuestion> mNotVideoList = new ArrayList<KnowledgeEngine.NormalQuestion>();
								mVideoList.clear();
								mVideoHdList.clear();
								mVideoHgList.clear();
								mNotVideoList.clear();
								for(int j=0;j<page.nExampleCount;j++)
								{
									KnowledgeEngine ke = new KnowledgeEngine();
									KnowledgeEngine.NormalQuestion nq = ke.new NormalQuestion();
									String strStem="";
									int ttaddr = page.pKnowledgeContentInfo[j].nStemAddr;
									// An address of -1 means the stem or parse is absent, and an
									// empty string is kept instead.
									if(ttaddr != -1)
									{
										strStem = KnowledgeEngine.getContent(handle,ttaddr);
									}
									nq.stem = strStem;
									String strParse="";
									ttaddr = page.pKnowledgeContentInfo[j].nParseAddr;
									if(ttaddr != -1)
									{
										strParse = KnowledgeEngine.getContent(handle,ttaddr);
									}
									nq.parse = strParse;
									
									int videoMark  = getVmFromContent(mediahandle,strParse);
									if(videoMark==3||videoMark==1)
									{
										mVideoHdList.add(nq);
									}
									if(videoMark==3||videoMark==2)
									{
										mVideoHgList.add(nq);
									}
									if(videoMark==0)
									{
										mNotVideoList.add(nq);
									}
								}
								if(!mVideoHdList.isEmpty())
								{
									mVideoList.addAll(mVideoHdList);
								}
								if(!mVideoHgList.isEmpty())
								{
									for(KnowledgeEngine.NormalQuestion mi:mVideoHgList)
									{
										// Skips questions already added from the hd list, so a
										// question with both kinds (mark 3) appears once.
										if(!mVideoList.contains(mi))
										{
										    mVideoList.add(mi);
										}
									}
								}
								if(!mNotVideoList.isEmpty())
								{
									mVideoList.addAll(mNotVideoList);
								}
								if(mVideoList.size()>0)
								{
								    return mVideoList;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Same removal loop as proKnowSummaryText, but with caller-given tags and tolerant of a null
	 * text, which is returned as is.
	 */
	private static String delContentByTag(String text,String tagstart,String tagend)
	{
		String strText=text;
		String strReplaceText;
		int nStartPos = -1;
		int nEndPos = -1;
		while(strText!=null&&!strText.isEmpty())
		{
			nStartPos = strText.indexOf(tagstart);
			nEndPos = strText.indexOf(tagend);
			if((nStartPos == -1)||(nEndPos==-1))
			{
				break;
			}
			strReplaceText = strText.substring(nStartPos,nEndPos+tagend.length());
            strText = strText.replace(strReplaceText,"");
		}
		return strText;
	}
	
	// Escapes "&#x" entities as "&1#x" so they survive until the formula is rendered.
	private static String replaceMathmlTxt(String text)
	{
		if(TextUtils.isEmpty(text))
		{
			return null;
		}
		String strText="";
		String pattern="&#x[0-9a-zA-Z]*";
		Pattern p=Pattern.compile(pattern);
		Matcher m=p.matcher(text);
		// One match is escaped per call; the recursion handles the rest.
		boolean exsit= m.find();
		if (exsit) 
		{
			StringBuilder sb = new StringBuilder(m.group());
			sb.insert(1, "1");
			strText=m.replaceFirst(sb.toString());
			// Each call escapes one entity and then scans the result again. "&1#x" no longer
			// matches the pattern, so there is one call per entity and then it stops. Example:
			// "&#x3b1;" becomes "&1#x3b1;".
			strText=replaceMathmlTxt(strText);
	    }
		else
		{
			strText=text;
		}
		return strText;
	}
	
	// Undoes replaceMathmlTxt.
	private static String recoverMathmlTxt(String text)
	{
		if(TextUtils.isEmpty(text))
		{
			return null;
		}
		String strText="";
		String pattern="&1#x[0-9a-zA-Z]*";
		Pattern p=Pattern.compile(pattern);
		Matcher m=p.matcher(text);
		boolean exsit= m.find();
		if (exsit) 
		{
			StringBuilder sb = new StringBuilder(m.group());
			// Removes the "1" at index 1, turning "&1#x3b1;" back into "&#x3b1;".
			sb.delete(1, 2);
			strText=m.replaceFirst(sb.toString());
			m.reset();
			// The restored "&#x" form no longer matches "&1#x", so the recursion ends once every
			// escaped entity has been restored.
			strText=recoverMathmlTxt(strText);
	    }
		else
		{
			strText=text;
		}
		return strText;
	}
	
	/**
	 * Parses the JSON request in data, opens the packages it names and returns the stem of the
	 * chosen question, rewritten by proImgMark to point at files saved under path. Returns an
	 * empty string when data is empty, the content package cannot be opened, or no question is
	 * found.
	 */
	public static String getExamTitle(Context context,String path,String data)
	{
		int handle = -1;
		int mediaHandle = -1;
		String sub=null;
		String stage=null;
		String strPath=null;
		String strMediaPath=null;
		String kname = null;
		String kid = null;
		String pushtype = null;
		String examno = null;
		String yztno = null;
		String strTitle="";
		if(!TextUtils.isEmpty(data))
		{
			File dir=new File(path);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			// The output directory is opened to all users on every call, whether or not it already
			// existed.
			dir.setExecutable(true, false);
			dir.setReadable(true, false);
			dir.setWritable(true,false);
			
			try 
			{
				// getString throws on a missing key, so the first missing key leaves that value
				// and every later one null. stage and kid, which are not used, may be missing.
				JSONObject jo = new JSONObject(data);
				sub = jo.getString("subject");
				stage = jo.optString("stage");
				strPath = jo.getString("pack");
				strMediaPath = jo.getString("mediapack");
				kname = jo.getString("kname");
				kid = jo.optString("kid");
				pushtype = jo.getString("pushtype");
				examno = jo.getString("examno");
				yztno = jo.getString("yztno");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			int eno=-1;
			try
			{
				// A missing or non-numeric examno gives -1, which the bounds check below turns
				// into 0.
				eno = Integer.parseInt(examno);
			}
			catch(Exception nfe)
			{
				eno=-1;
			}
			
			int yno=-1;
			try
			{
				yno = Integer.parseInt(yztno);
			}
			catch(Exception nfe)
			{
				yno=-1;
			}
			
			// Each package is opened only if its file exists and a subject is known; the media
			// handle feeds only the video ordering in getJhExamData.
			if(!TextUtils.isEmpty(strPath)&&(new File(strPath).exists()))
			{
				int val = KnowledgeEngine.initPackage(strPath);
				if((val>=0)&&!TextUtils.isEmpty(sub))
				{
					handle = KnowledgeEngine.getHandleIndex(sub);
				}
			}
			if(!TextUtils.isEmpty(strMediaPath)&&(new File(strMediaPath).exists()))
			{
				int val = KnowledgeMediaEngine.initPackage(strMediaPath);
				if((val>=0)&&!TextUtils.isEmpty(sub))
				{
					mediaHandle = KnowledgeMediaEngine.getHandleIndex(sub);
				}
			}
			
			if(handle<0)
			{
				strTitle="";
			}
			else
			{
				if((!TextUtils.isEmpty(pushtype))&&(!TextUtils.isEmpty(kname)))
				{
					if(pushtype.equalsIgnoreCase("0"))
					{
						ArrayList<KnowledgeEngine.NormalQuestion> normalexamlist = getJhExamData(handle,mediaHandle,kname);
						if (normalexamlist != null) 
						{
							// An index outside the list falls back to the first question.
							if(!(eno < normalexamlist.size() && eno >= 0))
							{
								eno = 0;
							}
							if(normalexamlist.size()>0)
							{
								KnowledgeEngine.NormalQuestion nq = normalexamlist.get(eno);
								if(nq!=null)
								{
									strTitle=nq.stem;
								}
							}
						}
					}
					else if(pushtype.equalsIgnoreCase("1"))
					{
						ArrayList<KnowledgeEngine.TtExamInfo> telist = KnowledgeEngine.getYztExamInfoListByName(handle, kname);
						if(null!=telist)
						{
							if(!(yno < telist.size() && yno >= 0))
							{
								yno = 0;
							}
							KnowledgeEngine.TtExamInfo ti = telist.get(yno);
							if(null!=ti)
							{
								// Mark 1 entries are read as normal questions and mark 2 entries
								// as Tt questions; any other mark leaves the title empty.
								if(ti.mark == 1)
								{
									KnowledgeEngine.NormalQuestion nq = KnowledgeEngine.getYztNormalQuestionData(handle,ti.nExamContentInfoAddr);
									if(null!=nq)
									{
										strTitle=nq.stem;
									}
								}
								else if(ti.mark == 2)
								{
									KnowledgeEngine.TtQuestion ts = KnowledgeEngine.getYztTtQuestionData(handle,ti.nExamContentInfoAddr);
									if(null!=ts)
									{
										strTitle=ts.stem;
									}
								}
							}	
						}
					}
				}
			}
		}
		
		// Order matters: entities are escaped before proImgMark, which restores them only inside
		// the formulas it renders. Entities outside img tags stay in the "&1#x" form in the
		// returned title.
		if(!TextUtils.isEmpty(strTitle))
		{
			strTitle = delContentByTag(strTitle,KNOW_OLDORDER_START_TAG,KNOW_OLDORDER_END_TAG);
			strTitle = replaceMathmlTxt(strTitle);
			strTitle = proImgMark(handle,strTitle,pushtype,path);
		}
		
		if(!isKnowRunning(context))
		{
			if(handle>=0)
			{
				KnowledgeEngine.destoryEngine(handle);
				handle=-1;
			}
			if(mediaHandle>=0)
			{
				KnowledgeMediaEngine.destoryEngine(mediaHandle);
				mediaHandle=-1;
			}
		}
		return strTitle;
	}
	
	/**
	 * Writes data to name under path. A name holding "/" is split so its directory part is
	 * appended to path and created as needed. Example: path "/d" and name "img/a.png" write
	 * "/d/img/a.png". The target is refused when it resolves outside the original path.
	 */
	public static void saveFile(byte[] data,String name, String path)   
	{  
		String basePath = path;
		if((null!=name)&&name.contains("/"))
		{
			int pos = name.lastIndexOf("/");
			String strSubPath=name.substring(0,pos+1);
			if(path.lastIndexOf("/")!=path.length()-1)
			{
				path=path+"/"+strSubPath;
			}
			else
			{
			    path=path+strSubPath;
			}
			name=name.substring(pos+1);
		}
		
		// Compares canonical paths, so a name such as "../x.png" that climbs out of basePath is
		// refused before anything is created.
		if(!isInsideDir(new File(basePath), new File(path, name)))
		{
			Log.v("saveFile","name is outside of path");
			return;
		}
		
		File filedir = new File(path);
		if(filedir!=null&&!filedir.exists())
		{
			filedir.mkdirs();
			filedir.setReadable(true,false);
			filedir.setWritable(true,false);
			filedir.setExecutable(true, false);
		}
	    File file = new File(path, name);
	    file.setReadable(true, false);
	    file.setWritable(true,false);
	    file.setExecutable(true, false);
	    OutputStream out = null;
	    try 
	    {  
	         if (!file.exists())
	         {  
	             try 
	             {  
	                 file.createNewFile(); 
	                 file.setReadable(true, false);
	         	     file.setWritable(true,false);
	             } 
	             catch (Exception e) 
	             {  
	             }  
	         }
	         out = new BufferedOutputStream(new FileOutputStream(file));  
	     } 
	     catch (FileNotFoundException e) 
	     {  
	         e.printStackTrace();  
	     }  
	   
	     try 
	     {  
	         if(out!=null)
	         {
	             out.write(data);  
	             out.close();  
	         }
	         else
	         {
	        	 Log.v("saveFile","out is null");
	         }
	     } 
	     catch (IOException e) 
	     {  
	         e.printStackTrace();  
	         closeQuietly(out);
	     }
	 }
	
	/**
	 * The separator is added before the prefix check so base "/a/b" does not accept "/a/bc/f".
	 * Failure to resolve either path counts as outside.
	 */
	private static boolean isInsideDir(File base, File target)
	{
		try
		{
			String b = base.getCanonicalPath();
			String t = target.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return t.equals(b) || t.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Writes the bitmap as a PNG at path joined with name; the quality value is ignored for the
	 * lossless PNG format.
	 */
	private static void saveFileFromBitmap(Bitmap b,String name,String path) 
	{
		String strPicPath = "";
		if(path.lastIndexOf("/") != path.length() - 1)
		{
			strPicPath = path + "/" + name;
		}
		else
		{
			strPicPath = path + name;
		}
		FileOutputStream out = null;
		try
		{
		    out = new FileOutputStream(strPicPath);
		    b.compress(Bitmap.CompressFormat.PNG, 50, out);
		    if (out != null) 
			{
		          out.close();
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			closeQuietly(out);
		}
	}
	
	/**
	 * Closes the stream if present, ignoring any error from close.
	 */
	private static void closeQuietly(OutputStream out)
	{
		if(out==null)
			return;
		try
		{
			out.close();
		}
		catch(IOException e)
		{
		}
	}
	
	// Replaces each image source (file address or MathML formula) with the path of a saved image file.
	private static String proImgMark(int handle,String strTitle,String pushtype,String path)
	{
		MathMLImageCreatorNoah mMathMlImgCreate = new MathMLImageCreatorNoah();
		String strMark_start = "<img src=\"";
		String strMark_end = "\"/>";
		int posstart=strTitle.indexOf(strMark_start);
		// Each pass reads the src between the current marker and the next "\"/>"; the scan stops
		// when no closing mark follows.
		while(posstart != -1)
		{
			int posend = strTitle.indexOf(strMark_end,posstart+strMark_start.length());
			if(posend != -1)
			{
				String formulaOrAddr = strTitle.substring(posstart+strMark_start.length(), posend);
				int addr = -1;
				try
				{
					addr = Integer.parseInt(formulaOrAddr);
				}
				catch(Exception e)
				{
					addr = -1;
				}
				// A numeric src is a file address in the content package: pushtype "0" resolves it
				// with getFileName and "1" with getYztFileName. Example: src "42" naming "p.png"
				// under path "/d" becomes "/d/p.png". With an empty pushtype the src is left
				// unchanged.
				if(addr>=0)
				{
					if(!TextUtils.isEmpty(pushtype))
					{
						String strFileName="";
						if(pushtype.equalsIgnoreCase("0"))
						{
							strFileName = KnowledgeEngine.getFileName(handle, addr);
						}
						else if(pushtype.equalsIgnoreCase("1"))
						{
							strFileName = KnowledgeEngine.getYztFileName(handle, addr);
						}
						KnowledgeEngine.Knowledge_Media km = KnowledgeEngine.getMediaData(handle, strFileName);
						if(km!=null&&km.ptFileData!=null)
						{
							saveFile(km.ptFileData,strFileName,path);
						}
						String strPicPath = "";
						if(path.lastIndexOf("/") != path.length() - 1)
						{
							strPicPath = path + "/" + strFileName;
						}
						else
						{
							strPicPath = path + strFileName;
						}
						
						StringBuilder sb = new StringBuilder(strTitle);
						sb.replace(posstart+strMark_start.length(), posend, strPicPath);
						strTitle=sb.toString();
					}
				}
				else
				{
					// A non-numeric src counts as a formula only if it contains "<math"; any other
					// src is left unchanged.
					if((!TextUtils.isEmpty(formulaOrAddr))&&formulaOrAddr.contains("<math"))
					{
						formulaOrAddr = recoverMathmlTxt(formulaOrAddr);
						Bitmap b = mMathMlImgCreate.create(formulaOrAddr);
						saveFileFromBitmap(b,String.valueOf(formulano)+".png",path);
						if(b!=null)
						{
						    b.recycle();
						    b=null;
						}
						String strPicPath = "";
						if(path.lastIndexOf("/") != path.length() - 1)
						{
							strPicPath = path + "/" + String.valueOf(formulano)+".png";
						}
						else
						{
							strPicPath = path + String.valueOf(formulano)+".png";
						}
						
						StringBuilder sb = new StringBuilder(strTitle);
						sb.replace(posstart+strMark_start.length(), posend, strPicPath);
						strTitle=sb.toString();
						// Incremented after the path is built so the src names the file just
						// written.
						formulano++;
					}
				}
				// The next search starts just past this marker, after whatever src was written
				// into it, so a rewritten path is not read again as a new tag.
				posstart=strTitle.indexOf(strMark_start, posstart+strMark_start.length());
			}
			else
			{
				break;
			}
		}
		return strTitle;
	}
}
