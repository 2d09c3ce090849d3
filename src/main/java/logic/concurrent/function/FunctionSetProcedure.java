package logic.concurrent.function;

import concurrent.AbstractAnalyzerTaskFactory;
import concurrent.Task;

import java.util.Collections;
import java.util.List;

import jfp.datatype.Pair;

/**
 * Task factory: for the input (domain, codomain), the task yields every
 * function from the domain to the codomain once, as the pair (domain, the
 * image of each domain element in order).
 */
public class FunctionSetProcedure<T, G> extends AbstractAnalyzerTaskFactory<Pair<List<Integer>, List<T>>, Pair<List<Integer>, List<T>>> {

	@Override
	public Task<Pair<List<Integer>, List<T>>, Pair<List<Integer>, List<T>>> create() {
		final Task<Pair<List<Integer>, List<? extends List<T>>>, Pair<List<Integer>, List<T>>> choices = new MFunctionSetProcedure<Integer, T>().create();
		return new Task<Pair<List<Integer>, List<T>>, Pair<List<Integer>, List<T>>>() {

			@Override
			public boolean input(Pair<List<Integer>, List<T>> input) {
				return choices.input(new Pair<List<Integer>, List<? extends List<T>>>(input.fst(), Collections.nCopies(input.fst().size(), input.snd())));
			}

			@Override
			public boolean hasNext() {
				return choices.hasNext();
			}

			@Override
			public TaskInstance<Pair<List<Integer>, List<T>>> next() {
				return choices.next();
			}
		};
	}
}
