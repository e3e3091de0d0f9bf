/*
 * Models one catalog node of a tree stored as a flat array or list, where pos is the node's index
 * and parentPos is its parent's index, with -1 for the root. Instance getters read fields from the
 * attached PropertyCata, choose content or video IDs by the resource byte, and split \r-separated
 * values into lists. The static helpers rely on this layout: children and descendants are found by
 * scanning forward from a node, depth by following parentPos upward, and nodes of a second tree
 * are matched by depth and ordinal. merge copies both trees, cuts them into subtrees, renumbers
 * them with rebuiltTree and splices them together with insertTree.
 */
package com.dortevio.middleschoolsync.index;

import com.dortevio.gameplatform.PrintLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CataNode {

    // 节点属性项
    protected PropertyCata propertyCata;

    // 下一个节点地址
    protected int addrNext;

    // 是否是叶子节点
    protected boolean isLeaf;

    // 当前节点的位置
    protected int pos; // 对应的 mListCata的索引位置

    // 父节点所在位置
    protected int parentPos; // 对应的 mListCata的索引位置

    // 当前是哪种类型的目录节点
    // 主要有有：同步习题、真题演练,点拨教授
    protected byte resource;

    // 当前节点是否有更新内容
    protected boolean isHaveUpdate;

    private static final String tag = "CataNode";

    public CataNode() {

    }

    /*
     * 此方法一般用于赋值操作
     */
    public CataNode(CataNode cataNode) {
        // The copy gets its own PropertyCata, so isSame between a node and its copy is false.
        // isHaveUpdate is not carried over, so every copy starts with false.
        if (cataNode.propertyCata != null) {
            propertyCata = new PropertyCata(cataNode.propertyCata);
        }
        addrNext = cataNode.addrNext;
        isLeaf = cataNode.isLeaf;
        pos = cataNode.pos;
        parentPos = cataNode.parentPos;
        resource = cataNode.resource;
    }

    public int getAddrNext() {
        return addrNext;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public int getPos() {
        return pos;
    }

    public int getParentPos() {
        return parentPos;
    }

    public void setPropertyCata(PropertyCata propertyCata) {
        this.propertyCata = propertyCata;
    }

    public void setAddrNext(int addrNext) {
        this.addrNext = addrNext;
    }

    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    public byte getResource() {
        return resource;
    }

    public void setResource(byte resource) {
        this.resource = resource;
    }

    /**
     * @Description 获取类型
     **/
    public int getType() {
        // A node without a PropertyCata reports type 0; getVideoIDTutorship and merge compare this
        // value against fixed type codes.
        return (propertyCata != null) ? propertyCata.getType() : 0;
    }

    /**
     * @Description 判断是否相同
     **/
    public boolean isSame(CataNode cataNode) {
        // Compares PropertyCata references, not contents, so two nodes that both lack a property
        // also count as the same. insertTree relies on this identity to locate its target after
        // positions have been renumbered.
        return (cataNode != null && cataNode.propertyCata == propertyCata) ? true
                : false;
    }

    /***
     * @Description 获取总的内容，和资源类型无关
     **/
    public String getTotalContent() {
        return (propertyCata != null) ? propertyCata.getContent() : null;
    }

    /**
     * @Description 获取内容 参考全局CataSearch结构体定义
     **/
    public String getContent() {
        String content = null;
        if (propertyCata != null) {
            // Index and net resources read the main content, and tutorship reads the tutorship
            // content. Any other resource byte, or a missing property, yields null.
            switch (resource) {
            case MiddleSchoolSyncConstant.sResourceIndex:
                content = propertyCata.getContent();
                break;
            case MiddleSchoolSyncConstant.sResourceTutorship:
                content = propertyCata.getTutorshipContent();
                break;
            case MiddleSchoolSyncConstant.sResourceNet:
                content = propertyCata.getContent();
                break;
            default:
                break;
            }
        }
        return content;
    }

    /**
     * @Description 获取知识点名称 有的节点知识点名称
     *              和知识点ID有可能有多个,中间使用\r隔开 可用getKnowledgePointNames拆分出来
     **/
    public String getKnowledgePointName() {
        return (propertyCata != null) ? propertyCata.getKnowledgePointName()
                : null;
    }

    public String getKnowledgePointNameID() {
        return (propertyCata != null) ? propertyCata.getKnowledgePointNameID()
                : null;
    }

    public ArrayList<String> getKnowledgePointNames() {
        // Returns null when there is no name; otherwise each \r-separated part becomes one
        // element, in order.
        return split(getKnowledgePointName());
    }

    public ArrayList<String> getKnowledgePointNameIDs() {
        return split(getKnowledgePointNameID());
    }

    // getClickStudyPage的格式: 课本代码:开始页;结束页
    public String getClickStudyPage() {
        return (propertyCata != null) ? propertyCata.getClickStudyPage()
                : null;
    }

    /**
     * 获取视频文件ID（这个地方借用了原有视频资源本身就自带,参考全局CataSearch结构体定义）
     */
    public String getVideoID() {
        String VideoID = null;
        // Only index and tutorship resources produce an ID. For tutorship the ID is the node's
        // tutorship content, and only when the type is 96; every other case returns null.
        switch (resource) {
        case MiddleSchoolSyncConstant.sResourceIndex:
            VideoID = (propertyCata != null) ? propertyCata.getVideoID()
                    : null;
            break;
        case MiddleSchoolSyncConstant.sResourceTutorship:
            VideoID = getVideoIDTutorship();
            break;
        default:
            break;
        }
        return VideoID;
    }

    public ArrayList<String> getVideoIDs() {
        ArrayList<String> listIDs = null;
        String content = null;
        // Uses the same selection as getVideoID, then splits the result, so the list is null
        // whenever the chosen ID is null.
        switch (resource) {
        case MiddleSchoolSyncConstant.sResourceIndex:
            content = (propertyCata != null) ? propertyCata.getVideoID()
                    : null;
            listIDs = split(content);
            break;
        case MiddleSchoolSyncConstant.sResourceTutorship:
            content = getVideoIDTutorship();
            listIDs = split(content);
            break;
        default:
            break;
        }

        return listIDs;
    }

    // src = "aa\rbb\rcc";
    public static ArrayList<String> split(String src) {
        ArrayList<String> listIDs = null;
        String split = null;
        // The separator is the single byte 0x0d decoded as GBK, the \r shown in the example above.
        try {
            byte key[] = new byte[1];
            key[0] = 0x0d;
            split = new String(key, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Worked cases: "aa\rbb\rcc" gives [aa, bb, cc], "aa" gives [aa] and null gives null.
        // String.split takes a regex and drops trailing empty strings, so "aa\r" gives [aa].
        if (src != null) {
            listIDs = new ArrayList<String>();
            if (src.contains(split)) {
                String IDs[] = src.split(split);
                if (IDs != null) {
                    for (String ID : IDs) {
                        listIDs.add(ID);
                    }
                }
            } else {
                // 没有就加进去
                listIDs.add(src);
            }
        }
        return listIDs;
    }

    /**
     * @Description 获取古诗文内容
     **/
    public String getAncientPoetry() {
        return (propertyCata != null) ? propertyCata.getAncientPoetry() : null;
    }

    public ArrayList<String> getAncientPoetrys() {
        return split(getAncientPoetry());
    }

    public byte[] getReserve() {
        return (propertyCata != null) ? propertyCata.getReserve()
                : null;
    }

    public int getScore() {
        return (propertyCata != null) ? propertyCata.getScore() : 0;
    }

    public int getTime() {
        return (propertyCata != null) ? propertyCata.getTime() : 0;
    }

    public String getIntroduction() {
        return (propertyCata != null) ? propertyCata.getIntroduction() : null;
    }

    public String getQuestionExplain() {
        return (propertyCata != null) ? propertyCata.getQuestionExplain()
                : null;
    }

    public String getOriginalContent() {
        return (propertyCata != null) ? propertyCata.getOriginalContent()
                : null;
    }

    /*
     * 获取ClickStudyPage包名信息,例如：Tongbu
     */
    public String getClickStudyPackage() {
        String clickStudyPage = getClickStudyPage();
        String split = ":";
        if (clickStudyPage != null) {
            // Requires ':' after the first character; a missing or leading ':' returns null.
            // "Tongbu:1;3" gives "Tongbu".
            int index = clickStudyPage.indexOf(split);
            if (index > 0) {
                return clickStudyPage.substring(0, index);
            }
        }
        return null;
    }

    /*
     * 获取ClickStudyPage开始页面编号,例如页码：Tongbu:1;3中的1
     */
    public int getClickStudyStartPage() {
        String clickStudyPage = getClickStudyPage();
        int start = -1;
        String split = ":";
        if (clickStudyPage != null) {
            // Worked case "Tongbu:1;3": ':' is at 6, so start becomes 7, ';' is found at 8, and
            // "1" is converted. A missing or leading ':', a missing ';', or nothing between them
            // gives -1.
            start = clickStudyPage.indexOf(split);
            if (start > 0) {
                start = start + 1;// 把 ":" 略过
                int end = clickStudyPage.indexOf(";", start);
                if (end > start) {
                    String pageNumStr = clickStudyPage.substring(start, end);
                    return (Util.changeString2Int(pageNumStr));
                }
            }
        }
        return -1;
    }

    /*
     * 获取ClickStudyPage开始结束编号,例如页码：Tongbu:1;3中的3
     */
    public int getClickStudyEndPage() {
        String clickStudyPage = getClickStudyPage();
        String split = ";";
        if (clickStudyPage != null) {
            // The ';' is searched from the start of the string, not from after ':'. For
            // "Tongbu:1;3", ';' is at 8 and "3" (indexes 9 to 10) is converted. No ';', a leading
            // ';' or nothing after it gives -1.
            int start = clickStudyPage.indexOf(split);
            if (start > 0) {
                start = start + 1;// 把 ";" 略过
                int end = clickStudyPage.length();
                if (end > start) {
                    String pageNumStr = clickStudyPage.substring(start,
                            end);
                    return Util.changeString2Int(pageNumStr);
                }
            }
        }
        return -1;
    }

    /*
     * 获取点拨教授视频文件ID
     */
    private String getVideoIDTutorship() {
        String videoID = null;
        int resourceType = getType();
        // This is reached only for the tutorship resource, so getContent returns the tutorship
        // content here.
        if (resourceType == 96) {
            // 如果是点播讲解内容,那就是videoID
            videoID = getContent();
        }
        return videoID;
    }

    // 以下这两个是LLW的ID
    public String getId() {
        return (propertyCata != null) ? propertyCata.getId() : null;
    }

    public String getTimeModified() {
        return (propertyCata != null) ? propertyCata.getTimeModified()
                : null;
    }

    public boolean isHaveUpdate() {
        return isHaveUpdate;
    }

    public void setHaveUpdate(boolean isHaveUpdate) {
        this.isHaveUpdate = isHaveUpdate;
    }

    /**
     * 获取当前节点的孩子节点
     **/
    public static ArrayList<CataNode> getChildrenList(CataNode arrCataNode[],
            int parentPos) {
        ArrayList<CataNode> listNodes = null;
        if (arrCataNode != null) {
            listNodes = new ArrayList<CataNode>();
            int totalNodeNumber = arrCataNode.length;
            // Assumes each node's subtree is stored right after it, in pre-order. Example [R(-1),
            // A(0), A1(1), B(0)] with parentPos 1: A1 is added, then B's parent 0 is below 1, so
            // the scan stops. Null entries are skipped, and a null array gives null.
            for (int i = parentPos + 1; i < totalNodeNumber; i++) {
                CataNode node = arrCataNode[i];
                if (node != null) {
                    // 父条件满足，就是孩子了
                    if (node.getParentPos() == parentPos) {
                        listNodes.add(node);
                    } else if (node.getParentPos() < parentPos) {
                        break;
                    }
                }
            }

        }
        return listNodes;
    }

    /*
     * 获取孩子节点,此方法注意与上一个重载方法区别
     */
    public static ArrayList<CataNode> getChildrenList(CataNode arrayCataNode[],
            CataNode node) {
        ArrayList<CataNode> listNodes = null;
        if (node != null) {
            // A null node gives null. The node's pos must equal its index in arrayCataNode.
            listNodes = getChildrenList(arrayCataNode, node.getPos());
        }
        return listNodes;
    }

    /*
     * 获取后代节点,说明：后代节点不包含自己
     */
    public static ArrayList<CataNode> getDescendantList(
            CataNode arrCataNode[], CataNode node) {
        ArrayList<CataNode> listNodes = null;
        if (node != null) {
            listNodes = getDescendantList(arrCataNode, node.getPos());
        }
        return listNodes;
    }

    /*
     * 获取后代节点,注意只要节点的Pos,返回的结果不包括自己
     */
    public static ArrayList<CataNode> getDescendantList(
            CataNode arrCataNode[], int nodePos) {
        // 有序排列，连续的，所以需要判断遍历的索引值
        ArrayList<CataNode> listNodes = null;
        if (arrCataNode != null) {
            listNodes = new ArrayList<CataNode>();
            int totalNodeNumber = arrCataNode.length;
            // Every node inside the contiguous block after nodePos has a parent at or after
            // nodePos. The first node with a smaller parent lies outside the subtree. Example [R,
            // A(0), A1(1), A11(2), B(0)] with nodePos 1 gives [A1, A11]. No descendants gives an
            // empty list, not null.
            for (int i = nodePos + 1; i < totalNodeNumber; i++) {
                CataNode cataNode = arrCataNode[i];
                if (cataNode != null) {
                    if (cataNode.getParentPos() >= nodePos) {
                        listNodes.add(cataNode);
                    } else {
                        break;
                    }
                }
            }
        }
        return listNodes;
    }

    // 获取传入的node是第几单元
    public static int getUnit(CataNode arrTree[], CataNode node) {
        // 第1个单元 返回0 依次类推
        int unit = -1;
        ArrayList<CataNode> listUnit = new ArrayList<CataNode>();
        if (arrTree != null) {
            for (CataNode cataNode : arrTree) {
                // 查父为root 的 就是 目录
                if (cataNode != null && cataNode.getParentPos() == 0) {
                    listUnit.add(cataNode);
                }
            }
        }
        if (node != null) {
            CataNode tmpNode = node;
            // Climbs through arrTree by parentPos to the ancestor directly under the root, so each
            // pos must match its array index.
            while (tmpNode.getParentPos() > 0) {
                tmpNode = arrTree[tmpNode.getParentPos()];
            }
            // The root itself keeps parentPos -1 and returns -1. indexOf uses Object.equals, which
            // CataNode does not override, so the ancestor must be the same object held in arrTree.
            if (tmpNode.getParentPos() == 0) {
                unit = listUnit.indexOf(tmpNode);
            }
        }
        return unit;
    }

    /*
     * 获取node在“兄弟”节点中的索引,注意type,level的信息被忽略
     */
    public static int getNodeIndexInBrothers(CataNode arrCataNode[],
            CataNode node) {
        int nodeIndex = -1; // 如果找出node的索引就修改它
        if (arrCataNode != null && node != null) {
            int index = -1;
            for (CataNode cataNode : arrCataNode) {
                if (cataNode != null) {
                    // Counts, from 0 and in array order, the nodes sharing node's parent, and
                    // stops at the one with node's pos. Returns -1 when no such node exists.
                    if (cataNode.getParentPos() == node.getParentPos()) {
                        index++;
                        if (cataNode.getPos() == node.getPos()) {
                            nodeIndex = index;
                            break;
                        }
                    }
                }
            }
        }
        return nodeIndex;
    }

    /*
     * 获取node在“level”层中的索引,注意type被忽略
     */
    public static int getNodeIndexInSameDepth(CataNode arrCataNode[],
            CataNode node, int depth) {
        int nodeIndex = -1; // 如果找出node的索引就修改它
        if (arrCataNode != null && node != null) {
            int index = -1;
            for (CataNode cataNode : arrCataNode) {
                // !TODO 此算法耗时，以后堪情况优化
                int depthTmp = CataNode.getDepth(arrCataNode, cataNode);
                if (depthTmp == depth) {
                    log(depthTmp + "== " + cataNode.toString());
                    index++;
                    if (cataNode.getPos() == node.getPos()
                            && cataNode.getParentPos() == node.getParentPos()) {
                        nodeIndex = index;
                        break;
                    }
                }
            }
        }
        return nodeIndex;
    }

    /*
     * 获取第index位、“level”层的node,注意type被忽略
     * index与getNodeIndexInSameDepth以及getDepth密切相关
     */
    public static CataNode getNodeByIndexInSameDepth(CataNode arrCataNode[],
            int index, int depth) {
        CataNode node = null;
        int realIndex = -1;
        if (arrCataNode != null) {
            // Inverse of getNodeIndexInSameDepth: returns the index-th node at this depth, counted
            // from 0 in array order, or null when fewer exist.
            for (CataNode cataNode : arrCataNode) {
                int depthTmp = getDepth(arrCataNode, cataNode);
                if (depthTmp == depth) {
                    realIndex++;
                    if (realIndex == index) {
                        node = cataNode;
                        break;
                    }
                }
            }
        }
        return node;
    }

    // 获取在同一个层中在第index位置的节点,index从0开始
    public static CataNode getNodeByIndexInBrothers(CataNode arrCataNode[],
            int parentPos, int index) {
        // A negative index or a null array returns null. For example, parentPos 0 and index 1
        // returns the root's second child in array order, or null if it has only one.
        if (index >= 0 && arrCataNode != null) {
            int realIndex = -1;
            for (CataNode cataNode : arrCataNode) {
                if (cataNode != null) {
                    if (cataNode.getParentPos() == parentPos) {
                        realIndex++;
                        if (realIndex == index) {
                            return cataNode;
                        }
                    }
                }
            }
        }
        return null;
    }

    /*
     * 获取该节点在目录中的层次,根节点是1 ,它的子节点是2 依次类推
     */
    public static int getDepth(CataNode arrCataNode[], CataNode node) {
        int depth = 1;
        // 根节点ParentPos为-1
        CataNode tmpNode = node;
        // Worked cases: the root (parentPos -1) is 1, a root child is 2, and a grandchild is 3.
        // Parents are looked up by array index, so pos must equal index.
        while (tmpNode.getParentPos() >= 0) {
            depth++;
            tmpNode = arrCataNode[tmpNode.getParentPos()];
        }

        return depth;
    }

    // 获取层次为depth的父节点,比如需要获取depth==2,
    // 那么只要找到node --> node.parentNode --> node.parentNode.parentNode
    // 注意如果传入的depth小于等于1 那就返回null
    public static CataNode getParentNodeByDepth(CataNode arrCataNode[],
            int depth) {
        CataNode cataNode = null;
        // Depth 1 would be the root, which has no parent, so depths up to 1 return null.
        if (depth <= 1) {
            return cataNode;
        }
        int currentDepth = 1;
        int posStart = 0; // 作为查找孩子开始的pos
        CataNode tmpNode = arrCataNode[posStart];
        // Follows the first-child chain from index 0. Each pass scans forward from the current
        // node's index for the first node whose parent is that node, and adds one to currentDepth.
        // The loop ends when the target depth is reached or a node has no child, which leaves
        // tmpNode null.
        while (tmpNode != null) {
            int parentPos = tmpNode.getPos();
            tmpNode = null;
            // 广度优先遍历
            int size = arrCataNode.length;
            for (int j = posStart; j < size; j++) {
                CataNode cn = arrCataNode[j];
                if (cn != null) {
                    if (cn.getParentPos() == parentPos) {
                        tmpNode = cn;
                        posStart = j;
                        currentDepth++; // 找到观察是不是父已经到了
                        break;
                    }
                }
            }
            if (currentDepth == depth) {
                break;
            }
        }
        // 如果父存在，那么父就是node的父的父 拍了
        if (tmpNode != null) {
            int fatherPos = tmpNode.getParentPos();
            cataNode = arrCataNode[fatherPos];
        }
        return cataNode;
    }

    /*
     * 寻找同步习题中的相应节点,
     * 说明：是不是点拨讲解目录下根据非点拨的树结构和点拨的树结构下的类型不一定一样
     * 但是建立点拨树时会保证树的整体结构是人一致的
     * 比如同是章,节目录下章,节目录的数目以及兄弟关系完全一样
     */

    public static CataNode findTutorshipNode(CataNode[] nodeIndex,
            CataNode nodeExercise, CataNode[] nodeTutorship) {
        // The root needs no search and maps straight to the tutorship root at index 0.
        if (nodeExercise.getParentPos() < 0) {
            // 返回题目录下的第一个节点,树根
            return nodeTutorship[0];
        }
        // Matches by depth and ordinal at that depth, which only works if both trees have the same
        // shape. It returns null when the tutorship tree has fewer nodes at that depth.
        int depth = CataNode.getDepth(nodeIndex, nodeExercise);
        int index = CataNode.getNodeIndexInSameDepth(nodeIndex, nodeExercise,
                depth);
        CataNode nodeTutor = CataNode.getNodeByIndexInSameDepth(nodeTutorship,
                index, depth);
        return nodeTutor;
    }

    // 将一棵树插入到指定位置
    // 在同一个树内插入
    public static ArrayList<CataNode> insertTree(
            ArrayList<CataNode> listSrc, ArrayList<CataNode> listChild,
            CataNode nodeInsert) {
        boolean debug = false;
        if (debug) {
            log("show the tree will be inserted.....");
            for (CataNode cataNode : listChild) {
                log(0, cataNode.toString());
            }
        }

        // findPos ends as the last index whose PropertyCata is the same object as nodeInsert's. It
        // stays 0, the root, when nothing matches.
        int findPos = 0;
        int size = listSrc.size();
        for (int i = 0; i < size; i++) {
            CataNode node = listSrc.get(i);
            if (node.isSame(nodeInsert)) {
                findPos = i;
            }
        }
        if (debug) {
            log(" find pos = " + findPos);
        }
        // find the node
        ArrayList<CataNode> listDst = new ArrayList<CataNode>();
        CataNode nodeParent = listSrc.get(findPos);
        int parentPos = nodeParent.getParentPos();
        int childSize = listChild.size();
        // 建立一个新数组保存所有节点
        childSize = childSize - 1; // 去掉根
        if (debug) {
            log(" parentPos = " + parentPos);
            log(" childSize = " + childSize);
        }
        // Keeps every node up to and including the target, in its original order.
        for (int j = 0; j < findPos + 1; j++) {
            listDst.add(listSrc.get(j));
        }
        // listChild must already be rebuilt, with its root at 0, parentPos -1 and pos equal to
        // index. Child j lands at index findPos + j, so adding the target's pos (which must equal
        // findPos) re-parents the root's children onto the target and keeps deeper links intact.
        // These nodes are changed in place.
        int add = listSrc.get(findPos).getPos();
        for (int j = 1; j < childSize + 1; j++) {
            CataNode cn = listChild.get(j);
            cn.setParentPos(cn.getParentPos() + add);
            listDst.add(cn);
        }
        int totalSize = listSrc.size();
        // Nodes after the target move down by childSize, so any parent index after findPos is
        // shifted by the same amount. Example: src [R, A(0), B(0)] with child tree [T(-1), T1(0),
        // T2(1)] inserted under A gives R, A, T1(1), T2(2), B(0).
        for (int i = findPos + 1; i < totalSize; i++) {
            CataNode cn = listSrc.get(i);
            int fatherCN = cn.getParentPos();
            if (fatherCN > findPos) {
                cn.setParentPos(fatherCN + childSize);
            }
            listDst.add(cn);
        }

        boolean isSwap = false; // 交换次序
        if (isSwap) {
            // 节点的次序调换,以保证有序
            boolean needSwap = true;
            int totalSize2 = listDst.size();
            while (needSwap) {
                needSwap = false;
                for (int j = findPos; j < totalSize2 - 1; j++) {
                    CataNode cn1 = listDst.get(j);
                    CataNode cn2 = listDst.get(j + 1);
                    if (cn1.getParentPos() > cn1.getParentPos()) {
                        CataNode cnTmp = cn1;
                        cn1 = cn2;
                        cn2 = cnTmp;
                        needSwap = true;
                        // 孩子的父也要调整
                        for (int k = j; k < totalSize2; k++) {
                            CataNode cn = listDst.get(k);
                            if (cn.getParentPos() == k) {
                                cn.setParentPos(cn.getParentPos() + 1);
                            } else if (cn.getParentPos() == k + 1) {
                                cn.setParentPos(cn.getParentPos() - 1);
                            }
                        }
                    }
                }
            }
        }

        // 调整节点的pos
        int totalSize3 = listDst.size();
        // Renumbers every node so that pos equals its index in the merged list.
        for (int j = 0; j < totalSize3; j++) {
            CataNode cn = listDst.get(j);
            cn.setPos(j);
        }
        if (debug) {
            log(0, "=============================");
            log(2, " print result");
            int totalSize4 = listDst.size();
            for (int j = 0; j < totalSize4; j++) {
                CataNode cn = listDst.get(j);
                log(j + " = " + cn);
            }
        }
        return listDst;
    }

    private static void cleanTree(ArrayList<CataNode> listNodes, int currentPos) {
        // Children are matched against node's old pos. Each child's own pos is renumbered only
        // inside its recursive call, after its own children have been found. Example: [L(pos 5),
        // X(6, parent 5), Y(7, parent 6)] from 0 gives X parent 0, Y parent 1, and positions 0, 1,
        // 2. Nodes not reachable from currentPos are left as they are, not removed.
        CataNode node = listNodes.get(currentPos);
        ArrayList<CataNode> listChild = new ArrayList<CataNode>();
        for (int i = currentPos + 1; i < listNodes.size(); i++) {
            CataNode cn = listNodes.get(i);
            if (node.getPos() == cn.getParentPos()) {
                listChild.add(cn);
            }
        }
        // 先修改然后递归
        for (CataNode cn : listChild) {
            cn.setParentPos(currentPos);
            cleanTree(listNodes, listNodes.indexOf(cn));
        }
        node.setPos(currentPos);
    }

    // 重新组建一棵树,主要是将里面没用节点清理出去
    public static void rebuiltTree(ArrayList<CataNode> listNode, int srcPos) {
        // cleanTree keeps the root's old parentPos, so element 0 is then marked as the root with
        // -1, whatever srcPos was.
        cleanTree(listNode, srcPos);
        CataNode root = listNode.get(0);
        root.setParentPos(-1);
    }

    /**
     * Null or empty input gives null. Each node is copied through the copy constructor, so
     * renumbering the copies leaves the caller's nodes untouched.
     */
    private static CataNode[] copy(CataNode[] src) {
        CataNode[] dst = null;
        if (src != null) {
            int len = src.length;
            if (len > 0) {
                dst = new CataNode[len];
                for (int i = 0; i < len; i++) {
                    dst[i] = new CataNode(src[i]);
                }
            }
        }
        return dst;
    }

    // 将点拨树和课后同步的树进行合并
    /*
     * parameter arrCataNodeIndex someCataNode will be merge
     * nodeUnit:unit will be merged 含unit其下面所有孩子
     */
    public static CataNode[] merge(CataNode nodesIndex[], CataNode nodeUnit,
            CataNode nodesTutorship[]) {
        long start = System.currentTimeMillis();
        boolean debug = false;
        // 在merge的时候树的结构会发生变化，但是原始树还会用到，先copy一份数据
        CataNode[] nodesIndexCopy = copy(nodesIndex);
        CataNode[] nodesTutorshipCopy = copy(nodesTutorship);
        // 搜索最相同节点位置
        CataNode nodeFind = findTutorshipNode(nodesIndex, nodeUnit,
                nodesTutorship);
        ArrayList<CataNode> listExerciceChild = null;
		/*
		 * 根据 nodeExercice 单元下的知识点的有序情况按照nodeTutorship中的孩子顺序对nodeTutor进行排序
		 * nodeTutor是Total中对应的知识点代表的树,即在nodeTutorship中找到nodeFind节点
		 * ,然后nodeTutor按照nodeTutorship的次序组织在nodeFind下面
		 */
        // 按照先后顺序组成的ArrayList，数组元素是ArrayList
        ArrayList<ArrayList<CataNode>> listObj = new ArrayList<ArrayList<CataNode>>();

        // Each child of the matched tutorship node, together with its descendants, becomes one
        // subtree list with that child at the front.
        ArrayList<CataNode> listLesson = getChildrenList(nodesTutorshipCopy,
                nodeFind);

        for (CataNode cataNode : listLesson) {
            ArrayList<CataNode> listTmp = getDescendantList(nodesTutorshipCopy,
                    cataNode);
            listTmp.add(0, cataNode);
            listObj.add(listTmp);
        }
        if (debug) {
            log(2, "will show arrayList......");
        }
        if (debug) {
            int test = 1;
            ArrayList<CataNode> listE = listObj.get(test);
            int sizeE = listE.size();
            for (int i = 0; i < sizeE; i++) {
                CataNode cn = listE.get(i);
                log(0, i + " = " + cn);
            }
        }
        // Renumbers each subtree so its root sits at 0 with parentPos -1, the form insertTree
        // expects.
        for (ArrayList<CataNode> arrayList : listObj) {
            rebuiltTree(arrayList, 0);
        }

        // 后边是课后同步的搜索
        listExerciceChild = getDescendantList(nodesIndexCopy, nodeUnit);
        listExerciceChild.add(0, new CataNode(nodeUnit));
        for (int i = 0; i < listExerciceChild.size(); i++) {
            CataNode cn = listExerciceChild.get(i);
            int addr = cn.getAddrNext();
            // Only nodes with a negative addrNext are candidates. Their tutorship counterpart is
            // found by depth and ordinal in the original arrays, while positions are still
            // unchanged, and is swapped in only for types 68 and 69.
            if (addr < 0) {
                // this cataNode can be replace by tutor cataNode...
                CataNode nodeTutor = findTutorshipNode(nodesIndex, cn,
                        nodesTutorship);
                int type = nodeTutor.getType();
                if (type == 69
                        || type == 68) {
                    // This is a fresh copy, so the tutorship tree keeps its own nodes. Position and
                    // parent stay those of the replaced node.
                    CataNode newNode = new CataNode(nodeTutor);
                    // 保留pos
                    newNode.setPos(cn.getPos());
                    newNode.setParentPos(cn.getParentPos());
                    listExerciceChild.set(i, newNode);
                }
            }
        }
        // Renumbers the exercise subtree locally, so its root is 0 and its children can be found
        // by parentPos 0 below.
        rebuiltTree(listExerciceChild, 0);
        // listExerciceChild is ready
        if (debug) {
            log(0, "=============================");
            log("find :" + nodeFind);
            log(2, "will show listExerciceChild......");
            int sizeC = listExerciceChild.size();
            for (int i = 0; i < sizeC; i++) {
                CataNode cn = listExerciceChild.get(i);
                log(0, i + " = " + cn);
            }
        }
        // 完成对nodeTutor的排序
        // find the child of nodeSrc
        CataNode nodes[] = null;
        CataNode nodesrc = listExerciceChild.get(0);
        // Collects the direct children of the unit root, in list order.
        ArrayList<CataNode> chlden = new ArrayList<CataNode>();
        for (CataNode cataNode : listExerciceChild) {
            if (cataNode.getParentPos() == nodesrc.getPos()) {
                chlden.add(cataNode);
            }
        }
        // begin merger
        ArrayList<CataNode> listDst = insertTree(listExerciceChild,
                listObj.get(0), chlden.get(0));
        int size = chlden.size();
        for (int i = 1; i < size; i++) {
            listDst = insertTree(listDst, listObj.get(i), chlden.get(i));
        }
        int len = listDst.size();
        // Copies the merged list into an array in its final order, with pos equal to index.
        if (len > 0) {
            nodes = new CataNode[len];
            for (int i = 0; i < len; i++) {
                nodes[i] = listDst.get(i);
            }
        }
        long timeUsed = System.currentTimeMillis() - start;
        log(" timeUsed = " + timeUsed);
        return nodes;
    }

    // ==============================统计知识点-start==============================
	/*
	 * 获取一个树中所有的知识点名称
	 */
    public static ArrayList<String> getKnowledgePointName(
            CataNode[] arrCataNode, CataNode node) {
        // Type 1 selects knowledge point names and type 0 selects their IDs.
        return getKnowledgePoint(arrCataNode, node, 1);
    }

    /*
     * 获取一个树中所有的知识点名称ID
     */
    public static ArrayList<String> getKnowledgePointNameID(
            CataNode[] arrCataNode, CataNode node) {
        return getKnowledgePoint(arrCataNode, node, 0);
    }

    /*
     * 获取一树中所有中的知识点名称
     */
    public static ArrayList<String> getKnowledgePointName(
            ArrayList<CataNode> listNodes) {
        return getKnowledgePoint(listNodes, 1);
    }

    /*
     * 获取一个树中所有的知识点名称ID
     */
    public static ArrayList<String> getKnowledgePointNameID(
            ArrayList<CataNode> listNodes) {
        return getKnowledgePoint(listNodes, 0);
    }

    private static ArrayList<String> getKnowledgePoint(
            CataNode[] arrCataNode, CataNode node, int type) {
        // Puts node in front of its descendants, so its own values come first in the result.
        ArrayList<CataNode> listNodes = CataNode.getDescendantList(arrCataNode,
                node);
        if (listNodes == null) {
            // 可能没有子是正常情况,所以这里创建一个
            listNodes = new ArrayList<CataNode>();
        }
        listNodes.add(0, node);
        return getKnowledgePoint(listNodes, type);
    }

    // 一般情况：不会是空
    private static ArrayList<String> getKnowledgePoint(
            ArrayList<CataNode> listNodes, int type) {
        ArrayList<String> listKnowledgePoint = null;
        if (listNodes != null) {
            // Splits each value on \r and keeps only the first occurrence of each part, in order.
            // For nodes "a\rb" and "b\rc" the result is [a, b, c]. A type other than 0 or 1 yields
            // an empty list, and a null list yields null.
            listKnowledgePoint = new ArrayList<String>();
            String split = null;
            try {
                byte key[] = new byte[1];
                key[0] = 0x0d;
                split = new String(key, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (CataNode cataNode : listNodes) {
                if (cataNode != null) {
                    String KnowledgePoint = null;
                    switch (type) { // getKnowledgePointName
                    case 0: // KnowledgePointID
                        KnowledgePoint = cataNode.getKnowledgePointNameID();
                        break;
                    case 1: // KnowledgePointName
                        KnowledgePoint = cataNode.getKnowledgePointName();
                        break;
                    }
                    if (KnowledgePoint != null) {
                        if (KnowledgePoint.indexOf(split) >= 0) {
                            String strSplits[] = KnowledgePoint.split(split);
                            if (strSplits != null) {
                                for (String strSplit : strSplits) {
                                    if (strSplit != null
                                            && listKnowledgePoint
                                                    .indexOf(strSplit) == -1) {
                                        listKnowledgePoint.add(strSplit);
                                    }
                                }
                            }
                        } else {
                            // 如果前边也没有才加进去
                            if (listKnowledgePoint.indexOf(KnowledgePoint) == -1) {
                                listKnowledgePoint.add(KnowledgePoint);
                            }
                        }
                    }
                }
            }
        }
        return listKnowledgePoint;
    }

    // ==============================统计知识点-end==============================
    public PropertyCata getPropertyCata() {
        return propertyCata;
    }

    /**
     * The type is passed through to PrintLog; the one-argument form always uses 1.
     */
    private static void log(int type, String content) {
        PrintLog.printLog(tag, content, type);
    }

    private static void log(String content) {
        log(1, content);
    }

    @Override
    public String toString() {
        // resource is a signed byte, so Integer.toHexString sign-extends it: (byte) 0x80 prints as
        // 0xffffff80.
        return "CataNode [propertyCata=" + propertyCata + ", addrNext="
                + addrNext + ", isLeaf=" + isLeaf + ", pos=" + pos
                + ", parentPos=" + parentPos + ", resource=" + "0x"
                + Integer.toHexString(resource) + ", isHaveUpdate="
                + isHaveUpdate + "]";
    }
}
