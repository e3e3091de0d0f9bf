/*
 * Reads a binary library file in one pass from the constructor, then searches it for routes. The
 * header supplies a name, a type byte that must be JIEJING, and the size of an address table. That
 * table locates an instruction block, a line table, and picture and name stores. Each read stage
 * runs only if the one before returned true, and the constructor's finally block closes the file,
 * so all reading ends with construction. GetLineArray then uses FindLineArray's depth-first
 * recursion to list chains of lines from the first short point's start to the last one's end,
 * filling the shared findInfor arrays and marking the shortest and longest chain.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class ShortLineParser {

    /**
     * Shared by every read stage; each stage seeks to an absolute position first, then relies on
     * the pointer advancing through consecutive reads.
     */
    private RandomAccessFile   fileHandle;
    private String filePath;
    private String fileName;
    /**
     * Becomes false at the first failing stage, and later stages are then skipped.
     */
    private boolean bFileStatus = false;
    private Utils.LibType libType;
    private int indexCount;

    private static final String TAG              = "sxy";

    /**
     * The 144-byte header is followed directly by a 2-byte count of address-table entries;
     * readLibInfo reads both as one 146-byte block.
     */
    private static final int HEADERSIZE=144;
    private static final int INDEXCOUNTSIZE=2;

    /**
     * Leaves the parser unopened: no file, an empty instruction and line table, and no search
     * results.
     */
    public  ShortLineParser() {

    }


    public ShortLineParser(String path_)
    {
        filePath= path_;
        try {
            // Opened read-only; a missing file is caught below before any stage or search runs, so
            // every result stays empty.
            fileHandle = new RandomAccessFile(filePath, "r");
            bFileStatus = true;

            if(bFileStatus)
            {
                bFileStatus = readLibInfo();
            }

            if (bFileStatus) {
                bFileStatus = readLibIndex();
            }

            if (bFileStatus)
            {
                bFileStatus = readCommandLib();
            }

            if(bFileStatus)
            {
                bFileStatus = readImgLib();
            }

            if (bFileStatus) {

                bFileStatus = readLineLib();
            }

            // Runs even when a stage failed; it returns at once if no short points were parsed, so
            // a file rejected early yields empty results.
            GetLineArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileHandle != null) {
                try {
                    fileHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private boolean readLibInfo() {
        try {
            if(fileHandle.length() < HEADERSIZE+INDEXCOUNTSIZE)
            {
                return false;
            }
            fileHandle.seek(0);
            final byte[] headerBuffer = new byte[HEADERSIZE+INDEXCOUNTSIZE];
            int headerLength = fileHandle.read(headerBuffer, 0, HEADERSIZE+INDEXCOUNTSIZE);
            if (headerLength != HEADERSIZE+INDEXCOUNTSIZE)
                return false;
            // Header layout used here: 6 skipped bytes, a 72-byte name at offset 6, then 39 more
            // skipped bytes, which leaves the type byte at offset 117.
            int pos = 0;
            pos +=6;
            this.fileName = Utils.getStringFromBytes(headerBuffer, pos,72);
            pos += 72;pos+=39;
            this.libType = Utils.getType(headerBuffer[pos]);
            if (this.libType != Utils.LibType.JIEJING) {
                Log.i(TAG,"libType is error");
                return false;
            }

            // The entry count sits just past the header, at bytes 144 and 145 of the block.
            pos = HEADERSIZE;
            this.indexCount = Utils.convertToInt(headerBuffer, pos, INDEXCOUNTSIZE);// get index table count

            return true;

        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Filled by readLibIndex; later stages seek straight to these absolute positions.
     */
    Index_Addr index_Addr=new Index_Addr();
    private class Index_Addr
    {
        public int instaddr;
        public int linelibaddr;
        public int	nameindexaddr;
        public int nameaddr;
        public int imgindexaddr;
        public int imgdataaddr;
        public int soundIndexaddr;
        public int sounddataaddr;
        public int keywordsaddr;
    }
    private boolean readLibIndex()
    {
        try
        {
            // The table of 4-byte entries must fit after the 146 bytes already read; for example,
            // an indexCount of 9 needs a file of at least 146 + 36 = 182 bytes.
            if(fileHandle.length()<HEADERSIZE+INDEXCOUNTSIZE+indexCount*4)
            {
                return false;
            }
            int pos=0;
            fileHandle.seek(HEADERSIZE+INDEXCOUNTSIZE);
            final byte[] buffer = new byte[indexCount*4];
            final int size = fileHandle.read(buffer, pos, indexCount*4);
            if (size != indexCount*4)
            {
                return false;
            }
            pos += 0;
            // Stored addresses count from the end of the 144-byte header, so adding HEADERSIZE
            // turns each into an absolute file position; the entries are taken in this fixed
            // order.
            index_Addr.instaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.linelibaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.nameindexaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.nameaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.imgindexaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.imgdataaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.soundIndexaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.sounddataaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            index_Addr.keywordsaddr = Utils.convertToInt(buffer, pos, 4)+HEADERSIZE;
            pos += 4;
            return true;
        }catch (final Exception e)
        {
            e.printStackTrace();
            return  false;
        }
    }

    public class ShortPoint{
        public int start;
        public int end;
    }



    public class SLPoint
    {
        public int pointid;
        public int position;
        public int ox;
        public int oy;
        public int imgid;
        public int imgimgwidth;
        public int imgimgheight;
        public int imgimgtype;
        public int imgimgnum;
        public int imgimgspeed;
    }

    public class Instruction{
        public int type;
        public int lenthid;
        public int bgId;
        public int musicid;
        public int roleId;
        public int roleImgWidth;
        public int roleImgHeight;
        public int roleImgType;
        public int roleImgNum;
        public int roleImgSpeed;
        public int shortPointenum;
        public ArrayList<ShortPoint> shortpoints=new ArrayList<ShortPoint>();
        public int Totalnum;
        public ArrayList<SLPoint> pointpara=new ArrayList<SLPoint>();

        char[] lenthname;

        public PicInfo  bgPicInfo;
        public PicInfo  rolePicInfo;
        public SparseArray<PicInfo>   pointPicInfo=new SparseArray<PicInfo>();
        public SparseArray<String>    pointName=new SparseArray<String>();
    }

    /**
     * Filled in place by readCommandLib and readImgLib, then read by GetLineArray.
     */
    public Instruction instruction=new Instruction();

    private boolean readCommandLib()
    {
        try
        {
            // The block starts with its own 4-byte length, which is checked against the bytes left
            // in the file before a buffer of that size is allocated.
            fileHandle.seek(index_Addr.instaddr);
            int datalenth=4;
            byte[] databuf = new byte[datalenth];
            final int size = fileHandle.read(databuf, 0, datalenth);

            if (size < datalenth)
            {
                return false;
            }
            datalenth=Utils.convertToInt(databuf, 0, datalenth);
            if (!fitsInFile(fileHandle, datalenth)) {
                return false;
            }
            final byte[] contentBuffer = new byte[datalenth];
            int ret = fileHandle.read(contentBuffer, 0, datalenth);
            if (ret < datalenth) {
                return false;
            }

            int pos=0;

            pos+=0;

            // Ten 2-byte fields occupy offsets 0 to 19, and the short-point count follows at
            // offset 20.
            instruction.type = Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.lenthid = Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.bgId = Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.musicid =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleId =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleImgWidth =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleImgHeight =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleImgType =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleImgNum =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            instruction.roleImgSpeed =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            // pos stays on the count rather than moving past it, and each loop pass first steps
            // over the last field read. With two short points, the pairs sit at 22/24 and 26/28,
            // the step after the loop puts Totalnum at 30, and point records begin at 32.
            instruction.shortPointenum =Utils.convertToInt(contentBuffer,pos,2);

            for(int i=0;i<instruction.shortPointenum;i++)
            {

                pos+=2;
                int s = Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;
                int e = Utils.convertToInt(contentBuffer,pos,2);

                ShortPoint sp=new ShortPoint();
                sp.start=s;
                sp.end=e;

                instruction.shortpoints.add(sp);
            }
            pos+=2;
            instruction.Totalnum =Utils.convertToInt(contentBuffer,pos,2);
            pos+=2;

            // Each point record is 24 bytes: two 2-byte ids, two 4-byte coordinates, then six
            // 2-byte picture fields.
            for(int i=0;i<instruction.Totalnum;i++)
            {
                SLPoint p = new SLPoint();
                p.pointid= Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.position=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;


                p.ox= Utils.convertToInt(contentBuffer,pos,4);
                pos+=4;

                p.oy=Utils.convertToInt(contentBuffer,pos,4);
                pos+=4;

                p.imgid= Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.imgimgwidth=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.imgimgheight=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.imgimgtype=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.imgimgnum=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                p.imgimgspeed=Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;

                instruction.pointpara.add(p);
            }
            return true;
        }catch (final Exception e)
        {
            e.printStackTrace();
            return  false;
        }

    }

    /**
     * Holds a decoded bitmap together with the byte count it was decoded from.
     */
    public class PicInfo
    {
        public int    picSize;
        public Bitmap picData;
    }
    /**
     * Returns the background decoded during construction, or null when bgId was 0 or its data size
     * did not fit within the file.
     */
    public Bitmap getBgPic()
    {
        if(instruction==null||instruction.bgPicInfo==null)
        {
            return null;
        }
        return instruction.bgPicInfo.picData;
    }

    /**
     * Same as getBgPic, for the picture selected by roleId.
     */
    public Bitmap getRolePic()
    {
        if(instruction==null||instruction.rolePicInfo==null)
        {
            return null;
        }
        return instruction.rolePicInfo.picData;
    }


    private boolean readImgLib(){

        if(instruction==null||instruction.pointpara==null||index_Addr==null)
        {
            return false;
        }

        // Background and role pictures share one image index and store with the point pictures;
        // only the id differs.
        instruction.bgPicInfo=getMediaData(fileHandle,instruction.bgId,index_Addr.imgindexaddr,index_Addr.imgdataaddr);
        instruction.rolePicInfo=getMediaData(fileHandle,instruction.roleId,index_Addr.imgindexaddr,index_Addr.imgdataaddr);
        for(int i=0;i<instruction.Totalnum;i++) {

            // Pictures are found by the point's imgid and names by its pointid, both through the
            // same offset-table lookup.
            PicInfo picinfo=getMediaData(fileHandle,instruction.pointpara.get(i).imgid,index_Addr.imgindexaddr,index_Addr.imgdataaddr);
            String pointNameStr=getTextData(fileHandle,instruction.pointpara.get(i).pointid,index_Addr.nameindexaddr,index_Addr.nameaddr);

            if (picinfo != null) {
                // Keys start at 1 for the first point. A point whose lookup returned null gets no
                // entry, so get() yields null for that key.
                instruction.pointPicInfo.put(i + 1, picinfo);
            }
            if (pointNameStr != null) {
                instruction.pointName.put(i + 1, pointNameStr);
            }
        }

        return true;
    }


    /**
     * Looks up id in a table of 4-byte offsets at Indexadd, with entry n at Indexadd + n*4, so ids
     * below 1 are refused and slot 0 is never read. The offset is relative to dataaddr; the 4
     * bytes found there give the data size, and the data follows. Example: id 3 reads its offset
     * at Indexadd + 12.
     */
    private PicInfo getMediaData(RandomAccessFile fileHandle,int id,int Indexadd,int dataaddr)
    {
        if(id<=0||fileHandle==null)
        {
            return null;
        }
        byte[] offsetBuffer=new byte[4];
        PicInfo picInfo=new PicInfo();
        try {
            fileHandle.seek(Indexadd + id * 4);
            int ret=fileHandle.read(offsetBuffer, 0, 4);
            int offset =  Utils.convertToInt(offsetBuffer, 0, 4);

            byte []dataSizeBuf=new byte[4];
            fileHandle.seek(offset + dataaddr);
            ret=fileHandle.read (dataSizeBuf, 0, 4);

            int size = Utils.convertToInt(dataSizeBuf, 0, 4);
            if (!fitsInFile(fileHandle, size)) {
                return null;
            }

            byte[] buffer = new byte[size];
            ret = fileHandle.read(buffer, 0, size);
            picInfo.picData = Utils.byteToBitmap(buffer, 0, size);
            picInfo.picSize = size;
            return picInfo;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same lookup as getMediaData, over the name index and name store, converting the bytes to a
     * String instead of a bitmap.
     */
    private String getTextData(RandomAccessFile fileHandle,int id,int Indexadd,int dataaddr)
    {
        if(id<=0||fileHandle==null)
            return null;
        try {
            fileHandle.seek(Indexadd + id * 4);

            byte[] offsetBuffer=new byte[4];
            int ret=fileHandle.read(offsetBuffer, 0, 4);
            int offset =  Utils.convertToInt(offsetBuffer, 0, 4);

            int size;
            byte[] dataSizeBuf=new byte[4];
            fileHandle.seek(offset + dataaddr);
            ret=fileHandle.read (dataSizeBuf, 0, 4);

            size = Utils.convertToInt(dataSizeBuf, 0, 4);
            if (!fitsInFile(fileHandle, size)) {
                return null;
            }

            byte[] buffer = new byte[size];
            ret = fileHandle.read(buffer, 0, size);

            return Utils.byteToString(buffer, 0, size);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Guards each buffer sized from a value read out of the file. A negative size is refused, as
     * is one larger than the bytes left after the current pointer. Example: with a length of 1000
     * and the pointer at 900, sizes 0 to 100 pass.
     */
    private static boolean fitsInFile(RandomAccessFile file, int size) throws IOException {
        return size >= 0 && size <= file.length() - file.getFilePointer();
    }





    /**
     * One record of the line table: a 4-byte length and the two 2-byte point numbers the line
     * joins. The route search treats start and end as interchangeable.
     */
    public class LinePointPara
    {
        public int lenth;
        public int start;
        public int end;
    }

    public class LinePara
    {
        public int num;
        public ArrayList<LinePointPara> linepoint=new ArrayList<LinePointPara>();
    }

    /**
     * Filled by readLineLib and copied into findInfor.libPoint by GetLineArray.
     */
    public LinePara linepara=new LinePara();
    /**
     * Matches the 100x100 result arrays in FindInfor; the searches stop before a row or column
     * index could reach it.
     */
    private static final int AppShortLine_Line_Point_MAX=100;

    /**
     * Reads through fileHandle, which the constructor closes once parsing ends, so this finds data
     * only when called during construction.
     */
    public boolean readLineLib()
    {
        if(linepara==null)
            return false;
        int ret=0;
        try
        {
            fileHandle.seek(index_Addr.linelibaddr);

            int datalenth=4;
            int len=0;
            byte[] databuf = new byte[datalenth];
            ret = fileHandle.read(databuf, 0, datalenth);

            if (ret < datalenth)
                return false;
            len = Utils.convertToInt(databuf, 0, datalenth);

            byte []numBuf=new byte[2];
            ret = fileHandle.read(numBuf, 0, 2);
            if(ret<2)
                return false;

            // Records follow the 2-byte count directly, 8 bytes each, read one at a time from the
            // advancing file pointer. A short read stops the loop with the records read so far
            // kept.
            linepara.num = Utils.convertToInt(numBuf,0,2);
            datalenth=8;
            for(int i=0;i<linepara.num;i++)
            {
                LinePointPara linep=new LinePointPara();
                final byte[] contentBuffer = new byte[datalenth];
                ret = fileHandle.read(contentBuffer, 0, datalenth);
                if (ret < datalenth) {
                    return false;
                }
                int pos=0;
                pos+=0;
                linep.lenth= Utils.convertToInt(contentBuffer,pos,4);
                pos+=4;
                linep.start= Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;
                linep.end= Utils.convertToInt(contentBuffer,pos,2);
                pos+=2;
                linepara.linepoint.add(linep);
            }
            return  true;

        }catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Search copy of a line record. Its id is the record's position in the line table, used to
     * skip the line a step arrived by and to keep a route from reusing a line.
     */
    public class FindInfor_LinePoint
    {
        public int id;
        public int start;
        public int end;
        public int len;
    }
    public  FindInfor  findInfor=new FindInfor();

    /**
     * Search state shared by GetLineArray and FindLineArray, where each row of the result arrays
     * is one route. resultPointArray holds the route's points followed by 255, and resultPointNum
     * counts the points before that marker. resultLineIdArray and resultLineIdNum hold its line
     * ids and their count, and resultLineLen holds the sum of their lengths. resultLineTotal
     * counts completed rows and is also the row being built; linePointCurId is the next free
     * column.
     */
    public class FindInfor
    {
        public int libStartPoint;
        public int libEndPoint;
        public int libLineTotal;
        public ArrayList<FindInfor_LinePoint> libPoint=new ArrayList<FindInfor_LinePoint>();

        /**
         * The point at which the current line was entered, and the point it leads to, set whenever
         * a line is oriented to continue the route.
         */
        public int curFindPoint;
        public int nextFindPoint;
        public int linePointCurId;

        public int resultLineTotal;
        public int[][] resultPointArray=new int[100][100];
        public int[] resultPointNum=new int[100];

        public int[][] resultLineIdArray=new int[100][100];
        public int[] resultLineIdNum=new int[100];
        public int[] resultLineLen=new int[100];
        /**
         * Rows holding the shortest and longest route.
         */
        public int shortid;
        public int longid;
    }


    /**
     * Extends the route in row resultLineTotal from nextFindPoint by trying each line except
     * currLineId, the one just used. A line reaching libEndPoint completes the row, and one
     * leading back to libStartPoint is dropped. Any other line is followed recursively unless its
     * id already appears earlier in the row; only line ids are checked, so a route may pass
     * through the same point twice over different lines.
     */
    public void FindLineArray( int currLineId)
    {

        boolean lineRight=false;
        // Saved so each candidate line below starts from the same prefix and leaves from the same
        // point. Both are restored after every branch; lenFlag, the prefix's length, starts each
        // candidate's sum.
        int pointCurIdFlag=findInfor.linePointCurId;
        int nextFindPointFlag=findInfor.nextFindPoint;
        int lenFlag=findInfor.resultLineLen[findInfor.resultLineTotal];

        for(int d=0; d<findInfor.libLineTotal; d++)
        {

            findInfor.nextFindPoint=nextFindPointFlag;
            // Writes below reach row resultLineTotal+1 and column linePointCurId+1, so both must
            // stay under 100 to remain inside the arrays.
            if(findInfor.resultLineTotal+1>=AppShortLine_Line_Point_MAX
                    || findInfor.linePointCurId+2>=AppShortLine_Line_Point_MAX)
                return;
            if(findInfor.libPoint.get(d).id==currLineId)
                continue;
            if(findInfor.nextFindPoint!=findInfor.libPoint.get(d).start && findInfor.nextFindPoint!=findInfor.libPoint.get(d).end)
                continue;
            // Orients the line so that curFindPoint is the shared point and nextFindPoint is its
            // far end.
            if(findInfor.nextFindPoint==findInfor.libPoint.get(d).start){
                findInfor.curFindPoint=findInfor.nextFindPoint;
                findInfor.nextFindPoint=findInfor.libPoint.get(d).end;
            }else if (findInfor.nextFindPoint==findInfor.libPoint.get(d).end){
                findInfor.curFindPoint=findInfor.nextFindPoint;
                findInfor.nextFindPoint=findInfor.libPoint.get(d).start;
            }
            findInfor.resultLineIdArray[findInfor.resultLineTotal][findInfor.linePointCurId]=findInfor.libPoint.get(d).id;
            findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId++]=findInfor.curFindPoint;
            findInfor.resultLineLen[findInfor.resultLineTotal]=lenFlag+findInfor.libPoint.get(d).len;
            findInfor.resultLineIdNum[findInfor.resultLineTotal]=findInfor.linePointCurId;
            // Completing a route adds the end point and the 255 marker after the recorded points.
            // It also copies the first linePointCurId entries into the next row, so later branches
            // from the same prefix find it in place once resultLineTotal moves on.
            if(findInfor.nextFindPoint==findInfor.libEndPoint){
                findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId]=findInfor.nextFindPoint;
                findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId+1]=255;
                findInfor.resultPointNum[findInfor.resultLineTotal]=findInfor.linePointCurId+1;
                for(int nex=0;nex<findInfor.linePointCurId;nex++){
                    findInfor.resultPointArray[findInfor.resultLineTotal+1][nex]=findInfor.resultPointArray[findInfor.resultLineTotal][nex];
                    findInfor.resultLineIdArray[findInfor.resultLineTotal+1][nex]=findInfor.resultLineIdArray[findInfor.resultLineTotal][nex];
                }
                findInfor.resultLineTotal++;
                findInfor.linePointCurId=pointCurIdFlag;
            }else if(findInfor.nextFindPoint==findInfor.libStartPoint){
                findInfor.linePointCurId=pointCurIdFlag;
            }else{
                lineRight=true;
                // The entry at linePointCurId-1 is this line itself, so the loop stops short of
                // it.
                for(int i=0;i<findInfor.linePointCurId-1;i++){
                    if(findInfor.resultLineIdArray[findInfor.resultLineTotal][i]==findInfor.libPoint.get(d).id){
                        lineRight=false;
                        break;
                    }
                }
                if(!lineRight){
                    findInfor.linePointCurId=pointCurIdFlag;
                }else{
                    FindLineArray(findInfor.libPoint.get(d).id);
                    // Restores the cursor so that the next candidate overwrites this line's column
                    // instead of appending after it.
                    findInfor.linePointCurId=pointCurIdFlag;
                }
            }
        }
    }

    /**
     * Sets the route's ends from the short points, builds libPoint from the line table, starts one
     * search per line touching the start point, and finally picks the shortest and longest
     * completed rows.
     */
    public void GetLineArray()
    {
        int tmpF=0;
        int i=0;
        int j=0;
        tmpF=0;
        // The end point comes from entry shortPointenum-1, so the count must not exceed the parsed
        // list, or get() would be out of range.
        if(instruction.shortpoints.isEmpty() || instruction.shortPointenum>instruction.shortpoints.size())
            return;
        findInfor.libStartPoint=instruction.shortpoints.get(0).start;
        findInfor.libEndPoint=instruction.shortpoints.get(instruction.shortPointenum-1).end;
        // Bounded by both the stored count and the records actually read, since readLineLib can
        // stop partway.
        findInfor.libLineTotal=Math.min(linepara.num, linepara.linepoint.size());

        for(i=0;i<findInfor.libLineTotal;i++){
            FindInfor_LinePoint p=new FindInfor_LinePoint();
            LinePointPara lp=linepara.linepoint.get(i);
            p.id=i;
            p.start=lp.start;
            p.end=lp.end;
            p.len=lp.lenth;
            findInfor.libPoint.add(p);
        }
        tmpF=0;
        for(tmpF=0;tmpF<findInfor.libLineTotal;tmpF++){
            if(findInfor.resultLineTotal>=AppShortLine_Line_Point_MAX)
                break;
            // Each first line starts at column 0 of the current row, so a row the search left
            // incomplete is overwritten here.
            findInfor.linePointCurId=0;
            if(findInfor.libStartPoint!=findInfor.libPoint.get(tmpF).start
                    && findInfor.libStartPoint!=findInfor.libPoint.get(tmpF).end )
                continue;
            if(findInfor.libStartPoint==findInfor.libPoint.get(tmpF).start){
                findInfor.curFindPoint=findInfor.libPoint.get(tmpF).start;
                findInfor.nextFindPoint= findInfor.libPoint.get(tmpF).end;
            }else if (findInfor.libStartPoint==findInfor.libPoint.get(tmpF).end){
                findInfor.curFindPoint=findInfor.libPoint.get(tmpF).end;
                findInfor.nextFindPoint=findInfor.libPoint.get(tmpF).start;
            }
            findInfor.resultLineIdArray[findInfor.resultLineTotal][findInfor.linePointCurId]=findInfor.libPoint.get(tmpF).id;
            findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId++]=findInfor.curFindPoint;
            findInfor.resultLineLen[findInfor.resultLineTotal]=findInfor.libPoint.get(tmpF).len;
            findInfor.resultLineIdNum[findInfor.resultLineTotal]=findInfor.linePointCurId;
            // A single line joining start and end is a complete route without recursion.
            if(findInfor.nextFindPoint==findInfor.libEndPoint){
                findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId++]=findInfor.nextFindPoint;
                findInfor.resultPointArray[findInfor.resultLineTotal][findInfor.linePointCurId]=255;
                findInfor.resultPointNum[findInfor.resultLineTotal]=findInfor.linePointCurId;
                findInfor.resultLineTotal++;
                findInfor.linePointCurId=0;
            }else{
                FindLineArray(findInfor.libPoint.get(tmpF).id);
            }
        }

        // Strict comparisons keep the earliest row on ties; with no completed route, both ids stay
        // 0.
        tmpF=findInfor.resultLineLen[0];
        j=0;
        for(i=1;i<findInfor.resultLineTotal;i++){
            if(tmpF>findInfor.resultLineLen[i]){
                tmpF=findInfor.resultLineLen[i];
                j=i;
            }
        }
        findInfor.shortid=j;
        tmpF=findInfor.resultLineLen[0];
        j=0;
        for(i=1;i<findInfor.resultLineTotal;i++){
            if(tmpF<findInfor.resultLineLen[i]){
                tmpF=findInfor.resultLineLen[i];
                j=i;
            }
        }
        findInfor.longid=j;
    }

    /**
     * The file is closed once the constructor has read it; closing again here is harmless.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Null for objects built with the no-argument constructor, or when opening the file
        // failed.
        if (fileHandle != null) {
            fileHandle.close();
        }
    }

}
