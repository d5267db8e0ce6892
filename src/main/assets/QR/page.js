// The QR progress and result pages show the texts the app puts in their query: the PageTitle as
// the heading, then every other value on its own line, in the order given.
window.onload = function () {
  new URLSearchParams(location.search).forEach(function (value, key) {
    var line = document.createElement(key === 'PageTitle' ? 'h1' : 'p');
    line.textContent = value;
    document.body.appendChild(line);
  });
};
