/*
 * Event carrying its source and two lists, with both list references stored as given when the
 * event is built.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

/**
	 * リスト変更イベントを表します。
	 */
	public class ListChangeEvent extends EventObject {
		private List secondList;
		private List firstList;

        /**
		 * @param source 変更元
		 */
		public ListChangeEvent(Object source, List firstList, List secondList) {
			super(source);
			this.secondList = secondList;
			this.firstList = firstList;
		}
	}
