/*
 * Takes raw 0 to 100 progress from the innermost step and maps it through a stack of nested ranges
 * to an overall percentage. Each pushRange first reports its start, later updates are scaled into
 * the new range, and popRange reports the range end, so the outer value reaches that end even if
 * the inner step never reported 100. Every progress change checks the cancel flag first and throws
 * CancelException when it is set.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.CancelException;

import java.util.Stack;

/**
 *  長時間実行する処理での進捗状況を追跡する。
 *  <p>
 *  処理の各所でポリシングして全体の進捗状況を計算するための仕組み。
 *  具体的には、各処理の内部では 0 ～ 100 % までの進捗状況を
 *  update() で報告し、個々の処理の外側ではpushRange()／popRange()
 *  を呼び出して、内部の処理から見れば 0 ～ 100 % の範囲をPush-Pop
 *  したときの、実際の進捗パーセンテージの開始位置と終了位置の値
 *  を教える・・・ようにする。これを利用すれば呼び出しもとの処理が
 *  0 または 100 % の更新を誤ったとしても全体として問題なく進捗率
 *  を計算できる。checkCancelled() を適時挿入してキャンセルに
 *  も対応。
 */
public class ProgressTracker
{
    // 内部の処理の進捗率、つまり、0 ～ 100 % の進捗率。
    private int progress = 0;

    // pushRange()／popRange() と update() によって計算される
    // 進捗状況の値。外側（呼び出し元）から参照されるのは
    // これ。
    private int computedProgress = 0;

    private boolean cancelled = false;

    // 呼び出し元から教えられる進捗率の範囲
    private Stack<Segment> segments = new Stack<Segment>();

    private StringBuffer log = new StringBuffer();

    private class Segment
    {
        private int start;
        private int end;

        Segment( int start, int end )
        {
            this.start = start;
            this.end = end;
        }

        public int scale( int progress )
        {
            // Integer arithmetic truncates: in range 20..60, progress 50 gives 20 + 40*50/100 =
            // 40, and progress 33 gives 20 + 1320/100 = 33.
            return start + ( ( end - start ) * progress ) / 100;
        }

        public int getEnd()
        {
            return end;
        }
    }

    public void update( int p ) throws CancelException
    {
        checkCancelled();
        progress = p;
        recompute();
    }

    public void recompute()
    {
        int p = progress;
        // Segments are applied from the top of the stack down, so the innermost range, the last
        // pushed, is applied first.
        for( int i = segments.size() - 1; i >= 0; i-- )
        {
            // With 0..50 pushed and then 20..60, raw 50 becomes 40 in the inner range and then 0 +
            // 50*40/100 = 20 overall.
            p = segments.get( i ).scale( p );
        }
        computedProgress = p;
    }

    public int getProgress()
    {
        return computedProgress;
    }

    public void pushRange( int start, int end ) throws CancelException
    {
        // The update runs before the push, so start is scaled only by the enclosing ranges; with
        // 0..50 open, pushRange(20, 60) sets the overall value to 10.
        update( start );
        segments.push( new Segment( start, end ) );
    }

    public void popRange() throws CancelException
    {
        checkCancelled();
        // The range is popped before the update, so its end is scaled by the ranges that remain;
        // popping an empty stack throws EmptyStackException.
        update( segments.pop().getEnd() );
    }

    public void setCancelled( boolean v )
    {
        cancelled = v;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void checkCancelled() throws CancelException
    {
        if( cancelled )
        {
            throw new CancelException();
        }
    }

    public boolean isComplete()
    {
        // This tests the scaled value, so nested progress counts as complete only once the outer
        // ranges also reach 100.
        return computedProgress >= 100 ? true : false;
    }

    public synchronized String getText()
    {
        return log.toString();
    }

    public synchronized void append( String line )
    {
        log.append( line );
    }

    /**
     * The same as update, under the name the tasks use.
     */
    public void setProgress( int p ) throws CancelException
    {
        update( p );
    }

    public void appendMessage( String line )
    {
        append( line );
    }

    public int getCurrentValue()
    {
        return getProgress();
    }

    public String getMessage()
    {
        return getText();
    }

    public boolean isFinished()
    {
        return isComplete();
    }
}
