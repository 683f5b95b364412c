/*
 * Keeps a ring of reusable frame bitmaps, each labelled with a frame identifier, for a sliding
 * window of frames. Nodes are added with addNode; updateRange then relabels the ring to cover a
 * new identifier range, keeping nodes whose label already fits and marking the others unfilled,
 * with a nearby ready frame copied in as a placeholder when one exists. Callers then ask
 * getFirstReadyIdentifier which frame still needs pixels, fill it with fillFrame or
 * fillFrameFromQBitmap, and read results through getBitmapAt or findNearestBitmap. reset forces
 * the next updateRange to rebuild, and seekPending restarts the window at the node after tail.
 */
package app.overlay.text.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.log.Logger;

import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;

public class FrameCache {

    /**
     * One slot of the ring: a reusable bitmap, the identifier it currently stands for (-1 until
     * assigned), and whether the bitmap holds that frame's pixels.
     */
    public class FrameNode
    {

        public Bitmap	bitmap = null;
        public  int identifier = -1;
        public boolean ready = false;

        public FrameNode prev ;
        public FrameNode next ;

    }

    /**
     * head is the fixed start for whole-ring scans; current and tail mark the first and last node
     * of the active window and move as the range slides.
     */
    private FrameNode	head ;
    private FrameNode	tail ;
    private FrameNode	current ;

    private int			width;
    private int			height;
    private Bitmap.Config 	config;
    /**
     * Set by reset so that the next updateRange rebuilds even when the new range lies inside the
     * old one.
     */
    private boolean 	dirty = false;

    private int 		nodeCount ;
    private int			identifierStep = 1;
    /**
     * Chooses the walk direction in updateRange: true walks forward from current with rising
     * identifiers, false walks backward from tail with falling ones. It becomes true when the
     * range end grows and false when only the start shrinks.
     */
    private boolean 	reverse;

    /**
     * Largest identifier distance at which findNearestBitmap accepts another node's bitmap.
     */
    public  int tolerance = 2;
    /**
     * When set, the next updateRange that rebuilds restarts the window at the node after tail,
     * fills forward, and clears the flag.
     */
    public  boolean seekPending = false;
    private boolean		autoCreate = true;

    /**
     * rangeStart and rangeEnd remember the last applied range; the starting 0..-1 contains no
     * range, so the first updateRange always rebuilds. offset is added to every identifier
     * assigned.
     */
    private int			offset = 0;
    private int			rangeStart = 0;
    private int			rangeEnd = -1;

    /**
     * Starts as a one-node ring whose head links to itself; bitmaps are always ARGB_8888 at the
     * given size.
     */
    public FrameCache(int ibmpwidth, int ibmpHeight, Bitmap.Config config ) {

        dirty	= false;

        head = new FrameNode();
        head.next = head;
        head.prev = head;

        width = ibmpwidth;
        height = ibmpHeight;
        this.config = Bitmap.Config.ARGB_8888;

        nodeCount = 1;

        current = head;
        tail	= head;
        head.bitmap = createBitmap();
    }

    /**
     * Returns null instead of throwing when creation fails, so a node's bitmap may be null.
     */
    private Bitmap createBitmap()
    {
        try {
            return  Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {

            Logger.error("error","error "+e.getMessage());
            return null;
        }
    }

    /**
     * One lap from head; returns the first node with that identifier, or null.
     */
    public FrameNode findNode(int identifier){


        FrameNode node = head;

        do{
            if(node.identifier == identifier)
                return node;
            node = node.next;
        }while(node!= head && node!=null);

        return null;
    }

    /**
     * Walks forward from current and returns the identifier of the first node not yet filled, or
     * -1 when every node is filled; an unassigned unfilled node also yields -1.
     */
    public  int getFirstReadyIdentifier()
    {
        FrameNode node = current;
        if(node == null)
            return -1;

        do{
            if(!node.ready)
                return node.identifier;

            node = node.next;
        }while(node!= current && node!= null);

        return -1;
    }

    /**
     * Only an exact, ready and unrecycled match counts; the identifier >= 0 test keeps unassigned
     * nodes out even when -1 is requested.
     */
    public Bitmap getBitmapAt(int identifier)
    {
        FrameNode node = head;
        do{
            if(node.identifier >=0 && node.identifier == identifier && node.ready && !node.bitmap.isRecycled() )
                return node.bitmap;

            node = node.next;
            if(node == head)
                break;
        }while(node!= null);

        return null;
    }

    public int getNodeCount()
    {
        return nodeCount;
    }

    /**
     * Returns the first match in ring order from head, not the closest: with tolerance 2 and ready
     * nodes 12 then 10 in that order, a request for 10 returns frame 12's bitmap.
     */
    public Bitmap findNearestBitmap(int identifier)
    {
        FrameNode node = head;
        // get an existing bitmap within the tolerance of the identifier
        do{
            if(node.identifier >=0 && ( Math.abs(node.identifier - identifier) <= tolerance ) && (node.ready && null != node.bitmap && !node.bitmap.isRecycled()) )
                return node.bitmap;

            node = node.next;
            if(node == head)
                break;
        }while(node!= null);
        return null;
    }
    public int getOffset(){
        return offset;
    }

    /**
     * Walks to the last node and links the new one between it and head, so it becomes the end of
     * the ring. The node starts unfilled, and its bitmap stays null when autoCreate is false or
     * creation fails.
     */
    public void addNode(int identifier)
    {
        FrameNode node = head;

        while (node.next != head)
            node = node.next;

        FrameNode pNewFrame = new FrameNode();

        pNewFrame.identifier = identifier;
        pNewFrame.next = node.next;
        head.prev = pNewFrame;
        node.next = pNewFrame;

        pNewFrame.prev = node;

        try {

            if(autoCreate)
                pNewFrame.bitmap = createBitmap();

        } catch (Throwable t) {
            Logger.error("error","error "+t.getMessage());
        }

        nodeCount += 1;
    }

    /**
     * Recycles each bitmap and leaves null behind; fillFrame and fillFrameFromQBitmap create a new
     * bitmap when they next need one.
     */
    public void recycleBitmaps()
    {
        FrameNode node = head;
        do{
            if(node.bitmap!= null && !node.bitmap.isRecycled()){

                node.bitmap.recycle();
                node.bitmap = null;
            }
            node = node.next;
            if(node == head)
                break;
        }while(node!= null);
    }

    /**
     * Always marks the cache dirty; with resetData each node is also marked unfilled and its
     * bitmap cleared to transparent, while the labels are kept.
     */
    public void reset(boolean resetData)
    {
        dirty = true;

        if(resetData){
            FrameNode node = current;
            do{
                if (node == null)
                    break;
                node.ready = false;
                if(node.bitmap != null && !node.bitmap.isRecycled())
                    node.bitmap.eraseColor(Color.TRANSPARENT);
                node = node.next;
            }while(node!= current);
        }
    }

    /**
     * Labels the ring with identifiers from iStartIdentifier to iLastIdentifier. With three nodes
     * and step 1, updateRange(10, 12) labels current and the next two nodes 10, 11 and 12, and
     * tail becomes the 12 node; a following updateRange(11, 13) moves current to the 11 node,
     * keeps 11 and 12, and relabels the old 10 node as 13, so only that node needs a new frame.
     */
    public void updateRange(int iStartIdentifier, int iLastIdentifier)
    {
        if(iLastIdentifier > rangeEnd)
            reverse = true;
        else if(iStartIdentifier < rangeStart)
            reverse = false;

        // A range inside the last one needs no work unless reset made the cache dirty.
        if(!dirty && rangeStart <= iStartIdentifier && rangeEnd >= iLastIdentifier)
            return;

        dirty = false;
        rangeStart = iStartIdentifier;
        rangeEnd = iLastIdentifier;

        if(seekPending){
            seekPending = false;
            reverse = true;
            current = tail.next;
        }else{
            if(reverse){

                // Moves current onto the node already labelled with the new start, so frames that
                // are already filled keep their place.
                FrameNode node = current;
                do{
                    if(node == null)
                        break;
                    if(node.identifier == iStartIdentifier)
                    {
                        current = node;
                        break;
                    }
                    node = node.next;
                }while(node!= current);

                // no node matched the start identifier
                if(node != null && node.identifier != iStartIdentifier && node.identifier !=-1){
                    current = tail.next;
                }
            }

            if(!reverse){

                FrameNode node = tail;
                do{
                    if(node == null)
                        break;

                    if(node.identifier == iLastIdentifier)
                    {
                        tail = node;
                        break;
                    }
                    node = node.prev;
                }while(node!= tail);

                // no node matched the last identifier
                if(node != null && node.identifier != iLastIdentifier && node.identifier !=-1){
                    tail = current.prev;
                }
            }
        }

        // Each node whose label changes is marked unfilled and relabelled. The walk stops after
        // iLastIdentifier or after one full lap, so a range with more identifiers than nodes gets
        // only nodeCount labels; with step 2 over 10..14 the labels are 10, 12 and 14.
        if(reverse){

            int i = offset + iStartIdentifier;

            FrameNode node = current;
            do{

                if(node  == null)
                    break;

                if(i > offset + iLastIdentifier)
                    break;

                if(node.identifier != i )
                {
                    node.ready = false;
                    // The node's own bitmap cannot match here because its ready flag was just
                    // cleared.
                    Bitmap bitmap = findNearestBitmap(i);
                    if(bitmap != null )
                    {
                        Canvas canvas = new Canvas( node.bitmap );
                        canvas.drawBitmap(bitmap, 0, 0,null);
                        canvas.save();
                        node.ready = true;
                    }

                    node.identifier = i;
                    if(i == offset + iLastIdentifier)
                    {
                        tail = node;
                    }
                }

                i += identifierStep;

                node = node.next;
            }while(node!= current);

        }else{

            // Mirror of the forward walk: labels from iLastIdentifier downward starting at tail,
            // and current becomes the node that receives iStartIdentifier.
            int i = offset + iLastIdentifier;

            FrameNode node = tail;
            do{
                if(node  == null)
                    break;

                if(i < offset + iStartIdentifier)
                    break;

                if(node.identifier != i )
                {
                    node.ready = false;

                    Bitmap bitmap = findNearestBitmap(i);
                    if(bitmap != null )
                    {
                        Canvas canvas = new Canvas( node.bitmap );
                        canvas.drawBitmap(bitmap, 0, 0,null);
                        canvas.save();
                        node.ready = true;
                    }


                    node.identifier = i;
                }

                if(i == offset + iStartIdentifier)
                {
                    current = node;
                }

                i -= identifierStep;

                node = node.prev;

            }while(node!= tail);
        }
    }

    /**
     * Fills only the first unfilled node, searching from current, that has this identifier; a
     * frame already filled is left alone, and a null or recycled source leaves the node unfilled.
     */
    public void fillFrame(int identifier, Bitmap bmp)
    {
        FrameNode node = current;
        if(node == null)
            return;

        do{

            if(node.identifier == identifier && !node.ready){

                if(node.bitmap == null || node.bitmap.isRecycled())
                {
                    node.bitmap = createBitmap();
                }

                if(node.bitmap != null && !node.bitmap.isRecycled() && bmp != null && !bmp.isRecycled())
                {
                    Canvas canvas = new Canvas( node.bitmap );
                    canvas.drawBitmap(bmp, 0, 0,null);
                    canvas.save();
                    node.ready = true;
                }

                break;
            }

            node =node.next;
        }while(node!= current && node!= null);
    }

    /**
     * Same search as fillFrame, but converts an engine bitmap into the node's bitmap and then
     * marks the node ready.
     */
    public void fillFrameFromQBitmap(int identifier, QBitmap bmp){
        FrameNode node= current;
        if(node==null)
            return;
        do{
            if(node.identifier==identifier&&!node.ready){
                if (node.bitmap == null || node.bitmap.isRecycled()) {
                    node.bitmap = createBitmap();
                }
                QAndroidBitmapFactory.transformQBitmapIntoBitmap(bmp, node.bitmap);
                node.ready = true;
                break;
            }
            node=node.next;
        }while(node!=current&&node!=null);
    }

    /**
     * Spacing between consecutive identifiers assigned by updateRange; step 2 from start 10 gives
     * 10, 12, 14.
     */
    public void setIdentifierStep(int identifierStep) {
        this.identifierStep = identifierStep;
    }
}
