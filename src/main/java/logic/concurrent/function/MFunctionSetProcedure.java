package logic.concurrent.function;

import concurrent.AbstractAnalyzerTaskFactory;
import concurrent.Task;

import java.util.ArrayList;
import java.util.List;

import jfp.datatype.Pair;

/**
 * Task factory: for the input (variables, lists), the task yields every choice
 * of one element of the i-th list for the i-th variable, once, as the pair
 * (variables, chosen elements). No variables give one empty choice.
 */
public class MFunctionSetProcedure<S, T> extends AbstractAnalyzerTaskFactory<Pair<List<S>, List<? extends List<T>>>, Pair<List<S>, List<T>>> {

	@Override
	public Task<Pair<List<S>, List<? extends List<T>>>, Pair<List<S>, List<T>>> create() {
		return new Task<Pair<List<S>, List<? extends List<T>>>, Pair<List<S>, List<T>>>() {
			List<S> vars;
			List<? extends List<T>> lists;
			int[] choice;
			boolean more;

			@Override
			public boolean input(Pair<List<S>, List<? extends List<T>>> input) {
				vars = input.fst();
				lists = input.snd();
				choice = new int[lists.size()];
				more = true;
				for (List<T> l : lists)
					more &= !l.isEmpty();
				return more;
			}

			@Override
			public boolean hasNext() {
				return more;
			}

			@Override
			public TaskInstance<Pair<List<S>, List<T>>> next() {
				final List<T> chosen = new ArrayList<T>();
				for (int i = 0; i < choice.length; i++)
					chosen.add(lists.get(i).get(choice[i]));
				int i = choice.length - 1;
				while (i >= 0 && ++choice[i] == lists.get(i).size())
					choice[i--] = 0;
				more = i >= 0;
				return () -> new Pair<List<S>, List<T>>(vars, chosen);
			}
		};
	}
}
